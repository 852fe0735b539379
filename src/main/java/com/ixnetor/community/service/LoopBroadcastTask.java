package com.ixnetor.community.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnetor.community.entity.LoopBroadcastBean;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Plays the looping room broadcasts saved under "loopBroadCast": each one is posted on the
 * EventBus at once and again every inter seconds, until setRunning(false).
 */
public class LoopBroadcastTask implements Runnable {

	private static final long TICK = 1000;

	private volatile boolean running = true;

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		String json = PreferenceHelper.getString("loopBroadCast");
		if (TextHelper.isBlank(json)) {
			running = false;
			return;
		}
		List<LoopBroadcastBean.RadioEntity> radios = new Gson().fromJson(json, new TypeToken<List<LoopBroadcastBean.RadioEntity>>() {
		}.getType());
		long[] due = new long[radios.size()];
		while (running) {
			long now = System.currentTimeMillis();
			for (int i = 0; i < radios.size() && running; i++) {
				if (now >= due[i]) {
					EventBus.getDefault().post(radios.get(i));
					due[i] = now + Math.max(radios.get(i).inter, 1) * 1000L;
				}
			}
			try {
				Thread.sleep(TICK);
			} catch (InterruptedException e) {
				running = false;
			}
		}
	}
}
