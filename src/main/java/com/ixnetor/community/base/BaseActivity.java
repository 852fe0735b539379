/*
 * Base screen for the app's activities. It records the current lifecycle stage in activityState
 * and registers itself in YzApplication.activityStacks from onCreate until onDestroy. On destroy
 * it dismisses its loading dialog, unregisters from EventBus and cancels every CallHolder added
 * through addRequest. onResume and onStop together track whether the app moved between foreground
 * and background, and report each change through SingletonMessageSender while a user is signed in.
 * onResume also refreshes the loop broadcast when its last fetch is stale, and helpers show or
 * hide a LoadingDialog, a button LoadingPopup and fragments.
 */
package com.ixnetor.community.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.helper.LoopBroadcastManager;
import com.ixnetor.community.helper.SingletonMessageSender;
import com.ixnetor.community.net.CallHolder;
import com.ixnetor.community.ui.activity.BaseLiveActivity;
import com.ixnetor.community.ui.activity.ShareAndStartLiveActivity_;
import com.ixnetor.community.ui.view.LoadingPopup;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BaseActivity extends FragmentActivity implements HostLifecycle {

	/**
	 * Values stored in activityState; it holds -1 until onCreate runs.
	 */
	public static final int					ACTIVITY_STATE_ON_CREATE	= 0;
	public static final int					ACTIVITY_STATE_ON_RESUME	= 1;
	public static final int					ACTIVITY_STATE_ON_STOP		= 2;
	public static final int					ACTIVITY_STATE_ON_PAUSE		= 3;
	public static final int					ACTIVITY_STATE_ON_START		= 4;
	public static final int					ACTIVITY_STATE_ON_DESTROY	= 5;
	public static final int					ACTIVITY_STATE_ON_RESTART	= 6;

	protected BaseActivity					context;
	public LoadingDialog					dialog;
	protected LoadingPopup			btnDialog;
	protected List<CallHolder>				httpRequests;
	protected FragmentManager				mFragmentManager			= null;
	/**
	 * Starts true and is only set false by onStop; onResume rechecks the foreground state only
	 * after it has gone false.
	 */
	private boolean							isForeground				= true;
	/**
	 * True before onCreate and again after onDestroy, false in between; hasDestroy reports it.
	 */
	private boolean							isDestroy					= true;
	private boolean							isFinish;
	public int								activityState				= -1;

	/**
	 * Runs the onFinish hook after the platform finish call, then sets the flag that isFinish()
	 * returns.
	 */
	@Override
	public void finish() {
		super.finish();
		onFinish();
		isFinish = true;
	}

	protected void onFinish() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityState = ACTIVITY_STATE_ON_CREATE;
		context = this;
		isDestroy = false;
		isFinish = false;
		// Registering here pairs with the removal in onDestroy, so finishAll and
		// finishRoomActivity reach only activities that are created and not yet destroyed.
		YzApplication.activityStacks.add(this);

		mFragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityState = ACTIVITY_STATE_ON_START;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityState = ACTIVITY_STATE_ON_RESUME;
		// 判断前后台
		DeviceUtils.trackPageResume(this);
		// With no signed-in user, both the foreground tracking and the broadcast refresh are
		// skipped.
		if (UserSession.getUser() == null) {
			return;
		}
		// The stale-broadcast check runs only while the app is already counted as foreground.
		if (isForeground) {
			getLoopBroadcastNow();
		}
		// After onStop saw the app leave the foreground, recheck; once it is foreground again,
		// report background state false.
		if (!isForeground) {
			isForeground = DeviceUtils.isAppInForeground(context);
			if (isForeground) {
				Logger.logDebug("程序已经在前台");
				SingletonMessageSender.getInstance(context).sendBackgroundState(!isForeground);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityState = ACTIVITY_STATE_ON_STOP;
		if (UserSession.getUser() == null) {
			return;
		}
		// Only the stop that first finds the app out of the foreground reports background state
		// true; later stops skip because isForeground is already false.
		if (isForeground) {
			isForeground = DeviceUtils.isAppInForeground(context);
			if (!isForeground) {
				Logger.logDebug("程序已经在后台");
				SingletonMessageSender.getInstance(context).sendBackgroundState(!isForeground);
			}
		}
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void startActivity(Class<? extends Activity> activity) {
		startActivity(new Intent(this, activity));
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityState = ACTIVITY_STATE_ON_PAUSE;
		DeviceUtils.trackPagePause(this);
	}

	/**
	 * Finishes every registered activity; each one removes itself from activityStacks in its own
	 * onDestroy.
	 */
	public static void finishAll() {
		Logger.logDebug("退出所有Activity堆栈：" + YzApplication.activityStacks.size());
		for (Activity activity : YzApplication.activityStacks) {
			activity.finish();
		}
	}

	/**
	 * Finishes only the registered activities that are BaseLiveActivity instances.
	 */
	public static void finishRoomActivity() {
		for (Activity activity : YzApplication.activityStacks) {
			if (activity instanceof BaseLiveActivity) {
				activity.finish();
			}
		}
	}

	/**
	 * The list is created on first use, and every held call is cancelled in onDestroy.
	 */
	protected void addRequest(CallHolder callHolder) {
		if (httpRequests == null) {
			httpRequests = new ArrayList<CallHolder>();
		}
		httpRequests.add(callHolder);
	}

	protected int getStatusBarColorResource() {
		return R.color.transparent;
	}

	protected void initDialog() {
		btnDialog = new LoadingPopup(context);
	}

	/**
	 * Creates the LoadingPopup lazily on first use, then shows it against the given button.
	 */
	public void showBtnLoading(TextView btnNext) {
		if (btnDialog == null)
			initDialog();
		btnDialog.showLoading(btnNext);
	}

	public void titleBarClick(int clickType) {
	}

	public void dismissCustomDialog() {
		if (isFinishing() && !isDestroy)
			return;
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Does nothing while finishing. Any dialog already showing is dismissed before the new one
	 * replaces it, so only one LoadingDialog is tracked.
	 */
	public void showDialog(LoadingDialog dialog) {
		if (isFinishing())
			return;
		if (this.dialog != null)
			this.dialog.dismiss();
		this.dialog = dialog;
		dialog.show();
	}

	/**
	 * Exceptions from checking or dismissing the popup are swallowed.
	 */
	public void dismissBtnDialog() {
		if (btnDialog != null) {
			try {
				if (btnDialog.isShowing()) {
					btnDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The fragment's class name becomes its tag. Committing with state loss allowed lets this run
	 * after state is saved, and an already-added fragment is only shown, never added twice.
	 */
	public void showFragment(Fragment fragment, int containerId) {
		if (isFinishing())
			return;
		if (fragment.isAdded()) { // 防止重新显示时被多次添加
			mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
		} else {
			mFragmentManager.beginTransaction().add(containerId, fragment, fragment.getClass().toString()).commitAllowingStateLoss();
		}
	}

	public void hideFragment(Fragment fragment) {
		if (fragment.isAdded() && !isFinishing()) {
			mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
		}
	}

	public boolean isDestroy() {
		return isDestroy;
	}

	public void post(Object obj) {
		EventBus.getDefault().post(obj);
	}

	public void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityState = ACTIVITY_STATE_ON_DESTROY;
		isDestroy = true;
		dismissCustomDialog();
		YzApplication.activityStacks.remove(this);
		unregisterEventBus();
		// Cancels each non-null request registered through addRequest.
		for (int i = 0; httpRequests != null && i < httpRequests.size(); i++) {
			if (httpRequests.get(i) != null)
				httpRequests.get(i).cancel();
		}
	}

	protected void setTranslucentSystemBar(int color) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Returns the first child of the decor view's first child; that first child is cast to
	 * ViewGroup.
	 */
	public View getContentView() {
		return ((ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0)).getChildAt(0);
	}

	protected void goToOpenLive() {
		ShareAndStartLiveActivity_.intent(this).start();
	}

	public String getResString(int id) {
		return getResources().getString(id);
	}

	public int getResColor(int id) {
		return getResources().getColor(id);
	}

	private void getLoopBroadcast() {
		LoopBroadcastManager.getInstance().startLoop();
	}

	// refreshes the loop broadcast when the last fetch is older than 30 minutes
	private boolean getLoopBroadcastNow() {
		boolean isUpdate = false;
		long time = LoopBroadcastManager.getInstance().getLastBroadcastTime();

		// A zero time from the manager falls back to the timestamp saved in preferences.
		if (time == 0) {
			time = PreferenceHelper.getLong("lastgetBroadcastTime");
		}
		long delay = System.currentTimeMillis() - time;
		// The threshold is 1000 * 60 * 30 = 1,800,000 ms. If both sources give 0, the delay equals
		// the current time, so a refresh starts.
		if (delay > 1000 * 60 * 30) {
			getLoopBroadcast();
			isUpdate = true;
		}
		return isUpdate;

	}

	/**
	 * Activities report host type 1; BaseFragment reports 2.
	 */
	@Override
	public int getHostType() {
		return 1;
	}

	@Override
	public boolean hasDestroy() {
		return isDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		activityState = ACTIVITY_STATE_ON_RESTART;
	}

}
