/*
 * A list row for inviting a chat contact to a room: it inflates a fixed layout into itself and
 * offers setters for the avatar, name and content, plus access to the invite button. The button's
 * listener and tag are set from outside, so one listener can serve many rows and read the tag to
 * tell which row was pressed.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.helper.ImageLoadHelper;

public class InviteChatToRoomItemView extends RelativeLayout {
    private TextView nameView;
    private TextView contentView;
    private TextView inviteButton;
    private FaceImageView avatarView;
    private ProgressBar progressBar;

    public InviteChatToRoomItemView(Context context) {
        super(context);
        initViews(context);
    }

    public InviteChatToRoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached to this view, so its views become children that findViewById can
        // find; each cast fails with ClassCastException if the layout puts a different view type
        // under that id.
        LayoutInflater.from(context).inflate(R.layout.view_chat_invite_room, this);
        avatarView = (FaceImageView) findViewById(R.id.head_view);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        inviteButton = (TextView) findViewById(R.id.btn_invit_access);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }


    public void setHeadViewUrl(String url) {
        // Loading is delegated to ImageLoadHelper with the avatar view as its target.
        ImageLoadHelper.displayImage(avatarView,url);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        inviteButton.setOnClickListener(listener);
    }

    public void setButtonTag(Object object) {
        inviteButton.setTag(object);
    }

    public TextView getInviteAccessBtn() {
        return inviteButton;
    }

    public void setAccessBtnIsVisible(int visible) {
        // Takes a View visibility constant such as View.GONE.
        inviteButton.setVisibility(visible);
    }
}
