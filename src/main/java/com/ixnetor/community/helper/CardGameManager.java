package com.ixnetor.community.helper;

import android.app.Activity;

import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import yz.utils.CardgameOpen;

public class CardGameManager {
    private static CardGameManager instance;
    private Activity               activity;

    private CardGameManager() {
    }

    public static CardGameManager getInstance() {
        if (instance == null) {
            instance = new CardGameManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        CardgameOpen.init(activity);
        CardgameOpen.setUserInfo(UserSession.getToken(), UserSession.getUser().nickname, UserSession.getUser().uid + "", UserSession.getUser().sex, UiUtils.resolvePicUrl(UserSession.getUser().face));
    }

    public void show(int modelId) {
        CardgameOpen.getInstance().show(modelId + "");
    }

    public void closeFloat() {
        CardgameOpen.getInstance().FloatClose();
    }

    public void exitRoom() {
        CardgameOpen.getInstance().ExitRoom(true);
    }
}
