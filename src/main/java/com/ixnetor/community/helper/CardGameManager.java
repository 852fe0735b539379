/*
 * Wraps the CardgameOpen library. init hands it the activity and the logged-in user's id,
 * nickname, resolved avatar URL, sex and token from UserSession, and the other methods forward to
 * the library's shared instance.
 */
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
        CardgameOpen.init(activity);
        CardgameOpen.setUserInfo(UserSession.getUser().uid + "", UserSession.getUser().nickname, UiUtils.resolvePicUrl(UserSession.getUser().face), UserSession.getUser().sex, UserSession.getToken());
    }

    /**
     * The library takes the model id as a string, so 5 is sent as "5".
     */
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
