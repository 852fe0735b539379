/*
 * Fills one inflated room row from a RoomEntity: the constructor looks up the five child views
 * once, and setData copies the entity's face, nickname, introduction and heat into them each time
 * the row is bound. Whether the live mark shows depends on both the flag fixed at construction and
 * the entity's haveMC.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.util.UiUtils;

/**
 * One room row: the anchor's face, nickname and introduction, and the room's heat. With
 * showLiveState set, a room that is live (haveMC 1) also shows the live mark.
 */
public class RoomItemView extends LinearLayout {

    /**
     * Set only in the constructor, so one view cannot switch between showing and never showing the
     * live mark.
     */
    private final boolean showLiveState;
    private YzImageView faceView;
    private TextView nameView;
    private TextView introView;
    private TextView hotView;
    private View liveMark;

    public RoomItemView(boolean showLiveState, Context context) {
        super(context);
        this.showLiveState = showLiveState;
        LayoutInflater.from(context).inflate(R.layout.view_room_item, this, true);
        faceView = (YzImageView) findViewById(R.id.iv_room_face);
        nameView = (TextView) findViewById(R.id.tv_room_nickname);
        introView = (TextView) findViewById(R.id.tv_room_introduce);
        hotView = (TextView) findViewById(R.id.tv_room_hot);
        liveMark = findViewById(R.id.tv_room_live);
    }

    public void setData(RoomEntity room) {
        ImageLoadHelper.displayImageWithPlaceholder(faceView, UiUtils.resolvePicUrl(room.getFace()));
        nameView.setText(room.getNickname());
        introView.setText(room.getIntroduce());
        hotView.setText(String.valueOf(room.getHot()));
        // haveMC is boxed, so the null check comes first; a room with no value then counts as not
        // live instead of failing on unboxing, and only exactly 1 counts as live.
        boolean live = room.getHaveMC() != null && room.getHaveMC() == 1;
        // Every bind sets the mark either way, so a reused row never keeps the previous room's
        // mark; GONE means a hidden mark takes no space.
        liveMark.setVisibility(showLiveState && live ? View.VISIBLE : View.GONE);
    }
}
