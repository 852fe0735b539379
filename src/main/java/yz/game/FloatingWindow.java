/*
 * Floating button overlay. FloatingShow sets the showing flag, adds an inflated layout to the
 * WindowManager at the right edge, and attaches touch and click handling to the button. The touch
 * handler lets the user drag the button vertically only, by shifting wmParams.y. A click opens a
 * CardgameWindow that is registered with HeartModel. onFloatingDestroy removes the layout, and
 * isShowing reports the local flag instead of the PopupWindow's own state.
 */
package yz.game;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import yz.model.HeartModel;
import yz.utils.ContextHelper;
import yz.utils.GameLog;

public class FloatingWindow extends PopupWindow implements OnClickListener,
		OnTouchListener {

	LayoutInflater inflater;
	/**
	 * Set by FloatingShow, cleared by onFloatingDestroy, and returned by isShowing.
	 */
	private boolean showing = false;

	private Activity mContext;

	public FloatingWindow(Activity activity) {
		mContext = activity;
	}

	WindowManager mWindowManager;
	WindowManager.LayoutParams wmParams;

	ViewGroup mlayout;// 展示悬浮球的界面

	ImageView mfloatingIv;// 球

	private CardgameWindow window;

	private int mStartX;

	private int mStartY;

	private int mStopX;

	private int mStopY;

	// 记录拖动前按下的坐标
	private int mTouchStartX;

	private int mTouchStartY;

	// 记录每次拖动移动的坐标
	private int mTouchCurrentX;

	private int mTouchCurrentY;

	// 判断是否移动过
	private boolean isMove;

	/**
	 * Must run before initFloating, which looks up the button inside the mlayout created here.
	 */
	private void initWindow() {
		mWindowManager = (WindowManager) mContext
				.getSystemService(mContext.WINDOW_SERVICE);
		// 悬浮球 所在模块
		wmParams = getParams(wmParams);
		// With RIGHT gravity, x is measured from the right edge, so x = 0 keeps the button flush
		// against it.
		wmParams.gravity = Gravity.RIGHT | Gravity.CENTER;
		// 调整悬浮显示
		wmParams.x = 0;

		wmParams.y = -133;
		inflater = LayoutInflater.from(mContext);
		// 动态添加view
		mlayout = (ViewGroup) inflater.inflate(ContextHelper
				.getLayout("floating_layout"), null);

		WindowManager.LayoutParams lp = wmParams;
		mWindowManager.addView(mlayout, lp);
	}

	private void initFloating() {
		// The view is cast to ImageButton but stored in an ImageView field.
		mfloatingIv = (ImageButton) mlayout.findViewById(ContextHelper
				.getId("floating_imageView"));
		// Makes the button's background fully transparent.
		mfloatingIv.getBackground().setAlpha(0);

		mfloatingIv.setOnTouchListener(this);
		mfloatingIv.setOnClickListener(this);
	}

	public void FloatingShow() {
		showing = true;
		initWindow();
		initFloating();
	}

	/**
	 * The argument is ignored; each call returns a fresh parameter object.
	 */
	public WindowManager.LayoutParams getParams(WindowManager.LayoutParams params) {
		params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.format = PixelFormat.RGBA_8888;
		// NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL passes
		// touches outside the button to the windows behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		return params;
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	@Override
	public void onClick(View v) {
		// A new CardgameWindow is built on every click and given this overlay.
		window = new CardgameWindow(mContext, this);
		HeartModel.getInstance().CardgameWindowInit(window);
		GameLog.log("window");
		if (!window.isShowing()) {

			window.ShowWindow();
		}
	}

	public void onFloatingDestroy() {
		if (mlayout != null) {
			showing = false;
			mWindowManager.removeView(mlayout);
			HeartModel.getInstance().getIntent();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isMove = false;
			mTouchStartX = (int) event.getRawX();
			mTouchStartY = (int) event.getRawY();
			// mStartX is always 0, so horizontal motion never counts toward a drag.
			mStartX = 0;
			mStartY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			mStopX = 0;
			mStopY = (int) event.getRawY();
			// mStartX and mStopX are both 0, so only vertical travel beyond the touch slop marks a
			// drag: with a slop of 8, a press at y = 500 and release at y = 505 is still a click.
			if (Math.abs(mStartX - mStopX) > 0
					|| Math.abs(mStartY - mStopY) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
				isMove = true;
			}
			GameLog.log("3");
			break;
		case MotionEvent.ACTION_MOVE:
			mTouchCurrentX = (int) event.getRawX();
			mTouchCurrentY = (int) event.getRawY();
			// 只允许上下拖动
			if (Math.abs(mTouchCurrentY - mStartY) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
				isMove = true;
			}
			// Moves by the delta since the previous event: at last y = 500 and now y = 520, the
			// button shifts 20 px down while x stays put.
			wmParams.y += mTouchCurrentY - mTouchStartY;
			mWindowManager.updateViewLayout(mlayout, wmParams);
			// The current point becomes the new reference so the next delta is incremental rather
			// than cumulative.
			mTouchStartX = mTouchCurrentX;
			mTouchStartY = mTouchCurrentY;
			break;
		default:
			break;
		}
		// After a drag the event is consumed, so the click listener does not fire on release.
		return isMove;
	}
}
