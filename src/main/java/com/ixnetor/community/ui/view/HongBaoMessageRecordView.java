/*
 * Builds a red-envelope chat bubble in code: a background image, a centred title band, an icon
 * with a two-line message, and a claimed label near the bottom. setFrom picks the left- or
 * right-pointing background images and mirrors the side margins. setType switches between the
 * normal (0) and command (1) layouts, and setGrabState shows or hides the claimed label. setFrom
 * must run before setType or setGrabState, because those two read the background resource fields
 * that setFrom fills.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

public class HongBaoMessageRecordView extends RelativeLayout {

	private ImageView background;

	private RelativeLayout bubbleLayout;
	private RelativeLayout headLayout;
	private RelativeLayout contentLayout;
	private TextView titleText;

	private ImageView headView;
	private TextView messageText;
	private TextView grabStateText;

	/**
	 * Stays -1 until setType is called. setGrabState treats any type other than 0, including -1,
	 * as the command type.
	 */
	private int type = -1;// 0，普通热点；1，口令热点；
	/**
	 * 0 and 2 both mean not yet claimed. Any other value shows the claimed label.
	 */
	private int grabState = 0;

	/**
	 * Both resource fields stay 0 until setFrom runs.
	 */
	private int backgroundRes;// 普通热点；
	private int commandBackgroundRes;// 口令热点；

	private int sideMargin;
	private int innerMargin;
	private Rect contentRect;
	private boolean isFromLeft;// 消息来自何处

	public HongBaoMessageRecordView(Context context) {

		this(context, null);
	}

	public HongBaoMessageRecordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HongBaoMessageRecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);

		titleText.setTextSize(10);
		messageText.setTextSize(12);
		messageText.setTextColor(context.getResources().getColor(R.color.hong_bao_orange_text));
		grabStateText.setTextSize(12);
		grabStateText.setTextColor(0xffffffff);

		headView.setImageResource(R.mipmap.icon_room_command_hong_bao_key);

		// The attribute is only stored. The constructor does not pass it to setFrom, so margins
		// and backgrounds wait for an explicit setFrom call.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HongBaoMessageRecordView);
		isFromLeft = array.getBoolean(R.styleable.HongBaoMessageRecordView_isFromLeft, false);
		array.recycle();
	}

	private void initViews(Context context) {
		// The bubble gets 7 dp on its outer side and 0 dp on its inner side, and setFrom swaps the
		// two.
		sideMargin = DensityUtil2.dpToPx(7.0F);

		innerMargin = DensityUtil2.dpToPx(0.0F);
		contentRect = new Rect();
		contentRect.left = DensityUtil2.dpToPx(34.0F);
		contentRect.top = DensityUtil2.dpToPx(18.0F);
		contentRect.right = DensityUtil2.dpToPx(70.0F);
		contentRect.bottom = DensityUtil2.dpToPx(53.0F);

		// 绘制背景
		background = new ImageView(context);
		bubbleLayout = new RelativeLayout(context);
		background.setId(R.id.background);
		addView(background);

		// 绘制标题
		contentLayout = new RelativeLayout(context);
		titleText = new TextView(context);
		LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(CENTER_IN_PARENT);
		contentLayout.addView(titleText, titleLayoutParams);
		// Only the rect's top and height are used here: the title band is 53 - 18 = 35 dp tall and
		// starts 18 dp from the top.
		LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, contentRect.height());
		contentLayoutParams.topMargin = contentRect.top;
		addView(contentLayout, contentLayoutParams);

		// 绘制内容
		// 图标
		headLayout = new RelativeLayout(context);
		headLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		headLayout.setId(R.id.image_view);
		headView = new ImageView(context);
		headView.setId(R.id.head_view);
		headLayout.addView(headView); // 说明

		messageText = new TextView(context);
		messageText.setLines(2);
		LayoutParams messageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The message is laid out to the right of the icon inside the head row.
		messageLayoutParams.addRule(RIGHT_OF, headView.getId());
		headLayout.addView(messageText, messageLayoutParams);
		LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		headLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headLayout.setPadding(0, DensityUtil2.dip2px(context, 20.0F), 0, 0);
		addView(headLayout, headLayoutParams);
		// 已领取
		grabStateText = new TextView(context);
		LayoutParams grabStateLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label is anchored to the background's bottom edge, which is why the background needs
		// an id. It is centred and sits 10 dp above that edge.
		grabStateLayoutParams.addRule(ALIGN_BOTTOM, background.getId());
		grabStateLayoutParams.addRule(CENTER_HORIZONTAL);
		grabStateLayoutParams.bottomMargin = DensityUtil2.dip2px(context, 10.0F);
		addView(grabStateText, grabStateLayoutParams);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// super measures the children first. The view then takes the background image's measured
		// size, so its bounds follow the chosen bubble image rather than the incoming specs.
		setMeasuredDimension(background.getMeasuredWidth(), background.getMeasuredHeight());
	}

	public void setFrom(boolean isFromLeft) {
		LayoutParams headLayoutParams = (LayoutParams) headLayout.getLayoutParams();
		LayoutParams contentLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
		// Left: no inner margin on the left and 7 dp on the right. The else branch mirrors this.
		if (isFromLeft) {
			backgroundRes = R.mipmap.icon_hongbao_message_from;
			commandBackgroundRes = R.mipmap.icon_command_hongbao_message_from;
			headLayoutParams.leftMargin = innerMargin;
			headLayoutParams.rightMargin = sideMargin;
			contentLayoutParams.leftMargin = innerMargin;
			contentLayoutParams.rightMargin = sideMargin;

		} else {
			backgroundRes = R.mipmap.icon_hongbao_message_to;
			commandBackgroundRes = R.mipmap.icon_command_hongbao_message_to;
			headLayoutParams.leftMargin = sideMargin;
			headLayoutParams.rightMargin = innerMargin;
			contentLayoutParams.leftMargin = sideMargin;
			contentLayoutParams.rightMargin = innerMargin;
		}
		headLayout.setLayoutParams(headLayoutParams);
		contentLayout.setLayoutParams(contentLayoutParams);
	}

	public void setType(int type) {
		this.type = type;

		if (type == 0) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(R.string.grab_hongbao);
			headView.setVisibility(View.GONE);
			grabStateText.setVisibility(View.GONE);
			background.setImageResource(backgroundRes);
		} else if (type == 1) {
			titleText.setVisibility(View.GONE);
			headView.setVisibility(View.VISIBLE);
			grabStateText.setVisibility(View.VISIBLE);
			background.setImageResource(commandBackgroundRes);
		}
		// Re-applying the stored state keeps the claimed label in step with the type. For example,
		// setType(0) hides the label, but with grabState 1 this call shows it again.
		setGrabState(grabState);
	}

	public int getType() {
		return type;
	}

	public void setGrabState(int state) {
		grabState = state;
		if (state == 0 || state == 2) {
			grabStateText.setTextColor(0xffffffff);
			grabStateText.setVisibility(View.GONE);
			titleText.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			// The background is set again here, so a claimed state also refreshes the bubble image
			// for the current type.
			if (type == 0) {
				background.setImageResource(backgroundRes);
			} else {
				background.setImageResource(commandBackgroundRes);
			}
			grabStateText.setVisibility(View.VISIBLE);
			grabStateText.setText(R.string.already_fetch);
			grabStateText.setTextColor(getResources().getColor(R.color.hong_bao_orange_text));
			titleText.setTextColor(Color.parseColor("#FFFF00"));
		}
		/**刷新text文字*/
		requestLayout();
	}

	public int getGrabState() {
		return grabState;
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

}
