/*
 * Tears down the logged-in session. logout requests config, removes the current account and calls
 * restartToLaunch. That method clears the friend and chat caches, stops the background services
 * and task queue, resets the IM manager, finishes every tracked activity and then opens the launch
 * screen. restartToLaunch can also be called alone to relaunch without removing the account.
 */
package com.ixnetor.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.data.DataTaskQueue;
import com.ixnetor.community.helper.ImServerManager;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.service.YzService;
import com.ixnetor.community.socket.MyRoomService;
import com.ixnetor.community.ui.activity.LaunchActivity_;

public class LogoutHelper {
	/**
	 * 退出登录。
	 */
	public static void logout(Context act) {
		ApiRequests.getConfigInfo();
		UserSession.removeAccount(UserSession.getCurrentAccount());
		restartToLaunch(act);
	}

	public static void clearUserCaches() {
		FriendDataManager.getInstance().getFriends().clear();
		FriendDataManager.getInstance().getSetFriends().clear();
		RecentChatManager.getInstance().getAllChats().clear();
		stopAllServices(YzApplication.context);
	}

	public static void restartToLaunch(Context act) {
		YzApplication.isForceOffLineFlag = false;
		clearUserCaches();

		YzApplication.loginState = 2;

		// Finishing first leaves only the launch screen afterwards; act must still be able to
		// start an activity even if it was among those finished.
		finishAllActivities();

		act.startActivity(new Intent(act, LaunchActivity_.class));
	}

	/**
	 * stop all the services.
	 */
	private static void stopAllServices(Context act) {
		Logger.logWarn("stopAllService");
		YzApplication.isForceOffLineFlag = false;

		getAppContext().stopService(new Intent(act, YzService.class));
		act.stopService(new Intent(act, MyRoomService.class));
		DataTaskQueue.shutdown();
		ImServerManager.getInstance().reset();
	}

	private static Context getAppContext() {
		return YzApplication.context;
	}

	public static void finishAllActivities() {
		for (Activity act : YzApplication.activityStacks) {
			act.finish();
		}
	}

}
