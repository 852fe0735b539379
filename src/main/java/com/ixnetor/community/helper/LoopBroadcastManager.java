/*
 * Fetches the rotating broadcast list from the server, saves it as JSON in preferences under
 * loopBroadCast and runs a LoopBroadcastTask on a new thread to play it. startLoop clears the
 * stored list, tells any running task to stop and sends the request. The callback records the
 * fetch time and, when the list is non-empty, saves it and starts a fresh task. The running flag
 * blocks a second request until the current one finishes.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.entity.LoopBroadcastBean;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.service.LoopBroadcastTask;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.PreferenceHelper;

import java.util.List;

public class LoopBroadcastManager {

	private static LoopBroadcastManager instance;
	private long lastBroadcastTime;

	public static synchronized LoopBroadcastManager getInstance() {
		if (instance == null) {
			instance = new LoopBroadcastManager();
		}
		return instance;
	}

	public long getLastBroadcastTime() {
		return lastBroadcastTime;
	}

	public void setLastBroadcastTime(long lastBroadcastTime) {
		this.lastBroadcastTime = lastBroadcastTime;
	}

	private LoopBroadcastTask broadcastTask;

	/**
	 * The replaced task is told to stop before the new thread starts.
	 */
	public void startBroadcastThread() {
		if (broadcastTask != null) {
			broadcastTask.setRunning(false);
			broadcastTask = null;
		}
		broadcastTask = new LoopBroadcastTask();
		new Thread(broadcastTask).start();
	}

	private boolean running;

	public void startLoop() {
		if (!running) {
			PreferenceHelper.remove("loopBroadCast");
			if (broadcastTask != null && broadcastTask.isRunning()) {
				broadcastTask.setRunning(false);
			}
			running = true;
			ApiRequests.getLoopBroadcast(broadcastListener);

		}
	}

	private MainThreadCallback<LoopBroadcastBean> broadcastListener = new MainThreadCallback<LoopBroadcastBean>() {
		public void mainThreadOnSuccess(LoopBroadcastBean t) {
			handleBroadcast(t);
		};

		public void handleBroadcast(LoopBroadcastBean t) {
			if (t.httpRequestHasData()) {
				PreferenceHelper.putLong("lastgetBroadcastTime", System.currentTimeMillis());
				LoopBroadcastManager.this.setLastBroadcastTime(System.currentTimeMillis());

				List<LoopBroadcastBean.RadioEntity> broadcast = t.radio;
				// An empty or missing list leaves preferences without a list, since startLoop
				// already removed it, and starts no new task.
				if (broadcast == null || broadcast.size() == 0) {
					return;
				}
				// 以json数组的形式保存
				PreferenceHelper.putString("loopBroadCast", JsonUtils.toJson(broadcast));
				startBroadcastThread();

			}

		};

		@Override
		public void mainThreadOnFail() {
		};

		public void mainThreadOnFinish() {
			super.mainThreadOnFinish();
			// Clearing the flag lets the next startLoop send a request again.
			running = false;
		};
	};

}
