/*
 * Shows a welcome row with avatar, user name and an enter-room message, then hides itself after a
 * delay through a Handler message. showWelcome fills the three views, makes the row visible and
 * schedules the hide in 3000 ms through hideDelayed, which replaces any pending hide. The handler
 * drops the hide while suppressHide is true; the animation listener clears that flag when its
 * animation ends and then calls showWelcome with the name and head URL stored on it, so those
 * fields must be set before the animation finishes.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.helper.ImageLoadHelper;

/**
 * <p>普通进入之后的欢迎界面</p>
 * 
 */
public class NormalWelcomeView extends LinearLayout {

	/**
	 * 延迟隐藏的消息
	 */
	private static final int SET_NAME = 0X123;

	/**
	 * 欢迎文字
	 */
	private TextView welcomeText;
	/**
	 * 头像哦
	 */
	private YzImageView headView;

	private Context context;
	private TextView nameText;
	private boolean suppressHide;
	private Handler handler;

	/**
	 * 动画监听器
	 */
	private WelcomeAnimationListener animationListener = new WelcomeAnimationListener();

	/***
	 * 欢迎界面的动画监听器
	 */
	private class WelcomeAnimationListener implements Animation.AnimationListener {

		public String userName;
		public String headUrl;

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The flag is cleared first so the hide that showWelcome schedules is not dropped by
			// the handler.
			NormalWelcomeView.this.suppressHide = false;
			showWelcome(userName, headUrl);
		}
	}

	/**
	 * 显示欢迎信息
	 * 
	 * @param userName
	 * @param headUrl
	 */
	private void showWelcome(String userName, String headUrl) {
		setHeadImage(UiUtils.resolveImageUrl(headUrl));
		setName(userName);
		setWelcomeWords(getContext().getString(R.string.enter_room));
		setVisibility(View.VISIBLE);
		hideDelayed(3000);
	}

	public NormalWelcomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_normal_welcome, this);
		headView = (YzImageView) findViewById(R.id.head_view);
		nameText = (TextView) findViewById(R.id.tv_username);
		welcomeText = (TextView) findViewById(R.id.tv_welcome);
		setGravity(Gravity.CENTER_VERTICAL);
		// A Handler created without a Looper is bound to the thread running this constructor, so
		// the delayed hide runs on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// While suppressHide is true a due hide message is discarded rather than
				// postponed, so the row stays visible until hideDelayed is called again.
				if (suppressHide)
					return;
				switch (msg.what) {
				case 0X123:
					NormalWelcomeView.this.setVisibility(View.GONE);
					break;
				}
			}
		};

	}

	/**
	 * 设置头像
	 * 
	 * @param headUrl
	 */
	public void setHeadImage(String headUrl) {
		ImageLoadHelper.displayFixedSizeImage(headView, headUrl, 0);
	}

	/**
	 * 设置用户姓名
	 * 
	 * @param name
	 */
	public void setName(String name) {
		nameText.setText(name);
	}

	/**
	 * 设置进入语句
	 * 
	 * @param words
	 */
	public void setWelcomeWords(String words) {
		welcomeText.setText(words);
	}

	/**
	 * 延迟隐藏
	 * 
	 * @param delayMillis
	 */
	public void hideDelayed(int delayMillis) {
		// Each call drops any pending hide message first, so only the latest timer hides the view.
		handler.removeMessages(SET_NAME);
		handler.sendEmptyMessageDelayed(SET_NAME, delayMillis);
	}

}
