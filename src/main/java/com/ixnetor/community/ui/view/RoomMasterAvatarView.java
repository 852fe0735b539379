/*
 * Header of the room host that shows the host's avatar, crown badge, nickname and viewer count.
 * The two images are handed to callers through getters so they can load them, while the texts are
 * filled in through setters.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnetor.community.R;

public class RoomMasterAvatarView extends LinearLayout {

    private Context      context;

    private YzImageView  masterAvatar;  //主播头像
    private YzImageView  crownImage; //主播皇冠标志
    private YzTextView masterNameText; //主播昵称
    private YzTextView peopleNumText; //围观人数

    public RoomMasterAvatarView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_room_master_avatar, this, true);

        masterAvatar = (YzImageView) findViewById(R.id.yziv_master_avatar);
        crownImage = (YzImageView) findViewById(R.id.iv_crown);
        masterNameText = (YzTextView) findViewById(R.id.yztv_master_name);
        peopleNumText = (YzTextView) findViewById(R.id.yztv_people_num);
    }

    /**
     * Gives callers the avatar view so they can load the host's picture into it.
     */
    public ImageView getMasterAvatar() {
        return masterAvatar;
    }

    public ImageView getCrownImg() {
        return crownImage;
    }

    public void setMasterName(String name) {
        masterNameText.setText(name);
    }

    /**
     * The count is shown as a plain decimal with no grouping; 12345 gives "12345".
     */
    public void setPeopleNumber(long num) {
        peopleNumText.setText(num + "");
    }

}
