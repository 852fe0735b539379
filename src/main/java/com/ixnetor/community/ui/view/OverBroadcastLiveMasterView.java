/*
 * Anchor-side summary for a finished live: it inflates a layout and fills in the duration, added
 * zhai tickets, viewer count and added attention through setters, each written as text. The only
 * click handled is on the back-to-room label, which is forwarded to an OnBackRoomClickListener;
 * getBackgroundView exposes the background image through the OverLiveView interface.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.activity.EndLiveActivity;
import com.ixnetor.community.util.TimeFormatter;

public class OverBroadcastLiveMasterView extends RelativeLayout implements View.OnClickListener, EndLiveActivity.OverLiveView {

    private Context context;
    private OnBackRoomClickListener viewClickListener;
    private YzTextView backRoomText;
    private ImageView backgroundImage;
    private YzTextView durationText;
    private YzTextView ticketText;
    private YzTextView circuseeNumText;
    private YzTextView attentionText;

    public OverBroadcastLiveMasterView(Context context) {
	super(context);
	this.context = context;
	initView();
    }

    public OverBroadcastLiveMasterView(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	initView();
    }

    public OverBroadcastLiveMasterView(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	this.context = context;
	initView();
    }

    private void initView() {
	// Inflated with attachToRoot true, so the lookups below find the layout's children; each
	// constructor runs this once.
	LayoutInflater.from(context).inflate(R.layout.view_over_broadcast_live, this, true);
	durationText = (YzTextView) findViewById(R.id.yztv_broadcast_live_duration);
	ticketText = (YzTextView) findViewById(R.id.yztv_add_zhai_ticket);
	circuseeNumText = (YzTextView) findViewById(R.id.yztv_circusee_num);
	attentionText = (YzTextView) findViewById(R.id.yztv_add_attention);
	backRoomText = (YzTextView) findViewById(R.id.yztv_back_room);
	backgroundImage = (ImageView) findViewById(R.id.iv_live_over_bg);
	bindClickListener();
    }

    private void bindClickListener() {
	backRoomText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	// Only backRoomText is bound to this listener, so any click here means back to room; with no
	// listener set, nothing happens.
	if (viewClickListener != null) {
	    viewClickListener.onBackRoomClick();
	}
    }

    // 设置直播时长
    public void setBroadcastLiveDuration(long duration) {
	// duration is treated as milliseconds: it is divided by 1000 and cast to int before
	// formatting, so 90500 becomes 90 seconds and the remainder is dropped.
	durationText.setText(TimeFormatter.formatDuration((int) (duration / 1000)));
    }

    // 增加宅票
    public void setAddZhaiTicket(long addTicket) {
	// Counts are shown as plain decimal text.
	ticketText.setText(addTicket + "");
    }

    // 设置观众人数
    public void setCircuseeNum(long circuseeNum) {
	circuseeNumText.setText(circuseeNum + "");
    }

    // 设置增加关注
    public void setAddAttention(long addAttention) {
	attentionText.setText(addAttention + "");
    }

    // 设置回房间点击监听
    public void setViewOnClickListener(OnBackRoomClickListener viewClickListener) {
	this.viewClickListener = viewClickListener;
    }

    @Override
    public ImageView getBackgroundView() {
	return backgroundImage;
    }

    // 回房间点击监听回调
    public interface OnBackRoomClickListener {
	public abstract void onBackRoomClick();
    }
}
