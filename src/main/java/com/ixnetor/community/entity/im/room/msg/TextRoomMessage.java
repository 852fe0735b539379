/*
 * Chat message of type 1 that renders itself into a TextView as nickname, optional badge, colon
 * and text. buildMyTextMsg fills one from the current UserSession user for sending. setChatText
 * builds the SpannableString and puts a badge span over a placeholder. It then makes the nickname
 * clickable and tints it with the level colour.
 */
package com.ixnetor.community.entity.im.room.msg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.BaseChatMessage;
import com.ixnetor.community.helper.LevelColors;
import com.ixnetor.community.ui.view.CenteredImageSpan;
import com.ixnetor.community.ui.view.CenteredUrlImageSpan;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UserSession;

public class TextRoomMessage extends BaseChatMessage {


    public String toNickName;
    public String msg;
    public int danmu;
    /**
     * 判断是否为新人
     * 1 新人 0老人
     */
    public int isnew;
    /**
     * Placeholder text that the badge span covers; its six characters set the span width in
     * setChatText.
     */
    private final String LEVEL_CONTAINER = "#LEVEL";

    public static TextRoomMessage buildMyTextMsg(String textMsg, int danmu) {
        TextRoomMessage msg = new TextRoomMessage();
        msg.msg = textMsg;
        msg.danmu = danmu;
        msg.level = UserSession.getUser().level;
        msg.uid = UserSession.getCurrentUidInt();
        msg.lev = UserSession.getUser().lev;
        msg.nickname = UserSession.getUser().nickname;
        msg.isnew = UserSession.getUser().isnew;
        return msg;
    }

    public TextRoomMessage() {
        this.type = 1;
    }

    public void setChatText(TextView roomLiveMsg, View.OnClickListener listener) {

        // A null nickname becomes empty so the length-based span offsets below stay valid; it is
        // logged as an error.
        if (null == nickname) {
            Logger.logError("nickName为空!");
            nickname = "";
        }
        SpannableString string = null;
        CenteredImageSpan imgSpan;
        CenteredUrlImageSpan urlSpan = null;
        // A positive level wins over the new-user flag; a new user with level above 0 shows the
        // level icon only.
        if (level > 0) {
            string = new SpannableString(nickname + LEVEL_CONTAINER + "：" + msg);
            urlSpan = new CenteredUrlImageSpan(roomLiveMsg,
                    LevelColors.getLevelColorValue(level),
                    LevelHotHelper.getInstance().getLevelIconUrl(level));
            // The badge covers exactly the placeholder: for nickname "Amy" the span runs from 3 to
            // 9.
            setTextIcon(roomLiveMsg.getContext(), urlSpan, string, nickname.length(),
                    (nickname + LEVEL_CONTAINER).length());
        } else if (isnew == 1) {
            string = new SpannableString(nickname + LEVEL_CONTAINER + "：" + msg);

            // The new-user tag drawable gets explicit bounds from its intrinsic size, since a
            // drawable's default bounds are empty and it would draw at zero size.
            final Drawable drawable = YzApplication.context.getResources().getDrawable(
                    R.mipmap.icon_new_person_tag);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imgSpan = new CenteredImageSpan(drawable);
            setTextIcon(roomLiveMsg.getContext(), imgSpan, string, nickname.length(),
                    (nickname + LEVEL_CONTAINER).length());
        } else {
            // With level 0 or below and not new, no placeholder is added, so the text is just
            // nickname, colon and message.
            string = new SpannableString(nickname + "：" + msg);
        }

        // The click and colour spans cover only the nickname, indices 0 up to its length, never
        // the badge or message.
        if (listener != null) {
            TextHelper.setClickableSpan(roomLiveMsg, 0, nickname.length(), string, listener);
        }
        setTextWithColor(string, 0, nickname.length(),
                LevelHotHelper.getInstance().getLevelColor(level, false, roomLiveMsg.getContext()));
        roomLiveMsg.setText(string);
    }

    private void setTextIcon(Context context, ImageSpan iconImageSpan, SpannableString string,
            int start, int end) {
        string.setSpan(iconImageSpan, start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setTextWithColor(SpannableString string, int start, int end, int color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        string.setSpan(colorSpan, start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
