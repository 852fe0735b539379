/*
 * Heartbeat service. A Timer task posts message 1 to a Handler every 5 s. While the socket flag is
 * set and the network is available, the handler sends a HeartBeat request with the base map
 * through SocketClient; when the network is down, it clears the socket flag instead.
 */
package yz.game;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import yz.model.SocketisSuccess;
import app.dratano.SocketClient;
import yz.utils.InternetUtil;
import yz.utils.CommandId;
import yz.utils.MapUtil;

public class HeartBeatService extends Service {
	private final Timer timer = new Timer();

	private TimerTask task;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The Handler is bound to the thread that builds the service, so the Timer thread hands each
	 * tick over to it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (SocketisSuccess.getInstance().isSuccess()
					&& InternetUtil.getInstance(HeartBeatService.this).isNet()) {
				SocketClient.getInstance().request(CommandId.HeartBeat, MapUtil.getBaseMap());
			} else if (!InternetUtil.getInstance(HeartBeatService.this).isNet()) {
				SocketisSuccess.getInstance().setSuccess(false);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (task != null) task.cancel();
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// The first tick comes 5 s after start, then every 5 s. Each onStartCommand (one per login)
		// replaces the previous task.
		timer.schedule(task, 5000, 5000);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops future ticks, and removeMessages drops any tick already
		// queued.
		timer.cancel();
		handler.removeMessages(1);
		super.onDestroy();
	}
}
