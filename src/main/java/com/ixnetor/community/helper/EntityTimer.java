/*
 * Measures how long each numbered request type takes and reports the time to the server.
 * startTiming stores the start time, network type and mode for a type in a SparseArray.
 * finishTiming, finishWithMessage and cancelTiming all end in stopAndReport, which computes the
 * elapsed milliseconds and sends them through ApiRequests.reportNetworkStat. A ReentrantLock
 * guards the shared array. A type must be started before it is stopped; otherwise the stop only
 * logs an error.
 */
package com.ixnetor.community.helper;

import android.util.SparseArray;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.Logger;

import java.util.concurrent.locks.ReentrantLock;

public enum EntityTimer {
	Instance;

	/**
	 * Read at index type - 1, so every public entry point needs type in 1 to 7; any other value
	 * throws ArrayIndexOutOfBoundsException before timing starts.
	 */
	private static final String[] logLabels = { "", "", "", "", "", "", "" };

	private ReentrantLock lock;
	private SparseArray<TimingRecord> startEntities;

	private EntityTimer() {
		lock = new ReentrantLock();
		startEntities = new SparseArray<EntityTimer.TimingRecord>();
	}

	public void startTiming(int type, int mode) {
		Logger.logVerbose("" + logLabels[type - 1]);
		lock.lock();
		try {
			TimingRecord reocrd = startEntities.get(type);
			if (reocrd == null) {
				TimingRecord newRecord = new TimingRecord(System.currentTimeMillis(),
						DeviceUtils.getNetworkType(YzApplication.context), mode);
				startEntities.put(type, newRecord);
			} else {
				// Restarting a type overwrites its existing record in place, so only the latest
				// start counts.
				reocrd.startTime = System.currentTimeMillis();
				reocrd.networkType = DeviceUtils.getNetworkType(YzApplication.context);
				reocrd.mode = mode;
			}
		} finally {
			lock.unlock();
		}
	}

	public void startTiming(int type) {
		startTiming(type, -1);
	}

	private void stopAndReport(int type, int errcode, int state, String msg) {
		lock.lock();
		try {
			TimingRecord record = startEntities.get(type);
			if (record == null) {
				Logger.logError("");
				return;
			}
			// For example, a start at 1000 ms and a stop at 1350 ms give 350. The record stays in
			// the array, so another stop without a new start measures from the same start.
			long timeConsume = System.currentTimeMillis() - record.startTime;
			ApiRequests.reportNetworkStat(type, record.networkType, errcode, state, timeConsume, record.mode, msg,
					new HttpCallback() {
						@Override
						public void onSuccess(Object result) {
							handleResponse((ServerResult) result);
						}


						public void handleResponse(ServerResult serverResult) {
							Logger.logVerbose("");
						}

						@Override
						public void onFailure(Exception e) {
							Logger.logVerbose("");
						}
					});
		} finally {
			lock.unlock();
		}

	}

	public void finishTiming(int type) {
		Logger.logVerbose("" + logLabels[type - 1] + "");
		stopAndReport(type, 0, 1, null);
	}

	public void finishWithMessage(int type, int errcode, String msg) {
		Logger.logVerbose("" + logLabels[type - 1] + "");
		// State -1 marks failure, against 1 in finishTiming; cancelTiming reuses this path with
		// errcode 0 and a null message.
		stopAndReport(type, errcode, -1, msg);
	}

	public void cancelTiming(int type) {
		finishWithMessage(type, 0, null);
	}

	/**
	 * 记录计时点
	 */
	private static class TimingRecord {
		public long startTime;
		public int networkType;
		public int mode = -1;

		public TimingRecord(long startTime, int networkType, int mode) {
			super();
			this.startTime = startTime;
			this.networkType = networkType;
			this.mode = mode;
		}
	}
}
