package com.ixnetor.community;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.broadcast.SystemReceiver;
import com.ixnetor.community.entity.eventbus.LoginEvent;
import com.ixnetor.community.entity.im.msgpush.BroadcastBean;
import com.ixnetor.community.helper.FriendsSyncManager;
import com.ixnetor.community.helper.LoginHelper;
import com.ixnetor.community.helper.LoopBroadcastManager;
import com.ixnetor.community.helper.NotifySettings;
import com.ixnetor.community.helper.RecentChatHandler;
import com.ixnetor.community.helper.ServerAddressManager;
import com.ixnetor.community.helper.twitter.TwitterLoginHelper;
import com.ixnetor.community.service.ListenDaemonService;
import com.ixnetor.community.util.CacheUtils;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vincent.tinkermanager.log.TinkerLogImpl;
import vincent.tinkermanager.util.TinkerAppContext;
import vincent.tinkermanager.util.TinkerManager;

/**
 * YzRealApplication loads this class by its full name as a string. Renaming or moving it requires
 * changing that string too.
 */
public class YzApplication extends DefaultApplicationLike {
	public YzApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		// MultiDex is installed before any other setup, so classes in secondary dex files can
		// load.
		MultiDex.install(base);
		// The static context is set here, before onCreate, and every later init step uses it.
		context = base;
		// Any Throwable from Tinker setup is swallowed, so startup continues either way.
		try {
			initTinker();
		} catch (Throwable throwable) {
		}
	}
	private void initTinker() {
		TinkerAppContext.application = getApplication();
		TinkerAppContext.context = getApplication();

		TinkerManager.setApplicationLike(this);
		TinkerManager.init();

		TinkerManager.setEnabled(true);

		TinkerInstaller.setLogIml(new TinkerLogImpl());
		TinkerManager.installTinker(this);
		Tinker.with(getApplication());
	}
	private static final String TAG = "Tinker.SampleApplicationLike";
	public static BroadcastBean bean;
	public static Bitmap currentUserBitmap;
	public static boolean IS_TEST_ENVIRONMENT = false;
	public static final boolean IS_DEBUG_MODE = false;
	public static Context context;
	public static RecentChatHandler handler;
	public static HashMap<Integer, Integer> sSoundPoolMap;
	private static SoundPool soundPool;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
		getApplication().registerActivityLifecycleCallbacks(callbacks);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logDebug("程序启动");
		NotifySettings.getInstance().loadSettings();
		DeviceUtils.getCurrentProcessName(context);
		// init runs before the daemon process is started.
		init();
		//守护进程
		daemonProcess();
	}

	private void daemonProcess() {
		com.coolerfall.daemon.b_2.a(context, ListenDaemonService.class, 5);
	}

	/**
	 * 自动登陆
	 */
	private void tryToAutoLogin() {
		FriendsSyncManager.getInstance().setCompleteListener(new FriendsSyncManager.SyncCompleteListener() {
			@Override
			public void onSyncComplete() {
				// loginState is set before the event is posted, so subscribers see the new state.
				loginState = YzApplication.LOGIN_STATE_AUTO_LOGIN_COMPLETE;
				EventBus.getDefault().post(new LoginEvent());
			}
		});
		FriendsSyncManager.getInstance().startSync();
	}

	/**
	 * 初始化
	 */
	private void init() {
		Logger.logDebug("context：" + context);
		StreamingEnv.init(context);
		initSoundPool();
		TwitterLoginHelper.initTwitter(context);
		registerSytemReceiver();
		initTalkingData();
		handler = new RecentChatHandler(context);
		// 程序一启动即进行自动登录
		if (LoginHelper.getInstance().isLoggedIn()) {
			tryToAutoLogin();
		} else {
			Logger.logDebug("自动登陆失败");
			// The state is set before posting, for the same reason as in onSyncComplete.
			loginState = YzApplication.LOGIN_STATE_AUTO_LOGIN_FAIL;
			EventBus.getDefault().post(new LoginEvent());
		}
		autoDeleteCache();
		// 开启服务广播
		LoopBroadcastManager.getInstance().startBroadcastThread();
	}
	private void initTalkingData() {
		DeviceUtils.initStatistics("YOUR_TALKINGDATA_APP_ID", true, UserSession.getGfId());
	}
	/**
	 * app是否在前台
	 */
	public static boolean isForeground = false;

	public static String getApiHost() {
		// The flags are only logged here. The host always comes from ServerAddressManager.
		Logger.logDebug("IS_TEST_ENVIRONMENT：" + IS_TEST_ENVIRONMENT
				+ " IS_DEBUG_MODE:" + IS_DEBUG_MODE);
		return ServerAddressManager.INSTANCE.getApiUrl();
	}

	public static void initSoundPool() {
		// Repeat calls reuse the existing pool and map. After releaseSoundPool both are null and
		// get rebuilt.
		if (soundPool == null) {
			// At most 2 streams play at once, on the ring stream, with source quality 0.
			soundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
		}
		if (sSoundPoolMap == null) {
			sSoundPoolMap = new HashMap<>();
			// Keys 0 and 1 map to the sound IDs that load returns, each loaded with priority 1.
			sSoundPoolMap.put(0, soundPool.load(context, R.raw.message_notification, 1));
			sSoundPoolMap.put(1, soundPool.load(context, R.raw.system_notification_friend, 1));
		}
		// The flag is set by the first completed load of either sample, whatever its status. It is
		// not reset here or in releaseSoundPool.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
									   int status) {
				isSoundLoadComplete = true;
			}
		});
	}

	public static void releaseSoundPool() {
		if (null != soundPool) {
			soundPool.release();
			soundPool = null;
		}

		if (sSoundPoolMap != null) {
			sSoundPoolMap.clear();
			sSoundPoolMap = null;
		}
	}

	private static boolean isSoundLoadComplete = false;

	public static SoundPool getSoundPool() {
		Logger.logInfo("isSoundLoadComplete--" + isSoundLoadComplete);
		// Returns null until a load callback has fired, and also after releaseSoundPool.
		return isSoundLoadComplete ? soundPool : null;
	}

	/**
	 * 注册广播器
	 */
	private void registerSytemReceiver() {
		SystemReceiver receiver = new SystemReceiver();
		IntentFilter filter = new IntentFilter();
		// The receiver is registered at runtime on the application context and is not unregistered
		// here.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 自动清理app缓存
	 */
	private void autoDeleteCache() {
		// Going over the size limit clears the cache regardless of when it was last cleared.
		if (CacheUtils.isCacheOverLimit()) {
			CacheUtils.clearAppCache();
		} else {
			long lastCleanTime = PreferenceHelper.getLong("lastCleanTime");
			// A stored value of 0 also triggers a clean. This method does not update
			// lastCleanTime.
			if (lastCleanTime == 0) {
				CacheUtils.clearAppCache();
			} else if (CacheUtils.isCleanTimeExpired(System.currentTimeMillis(), lastCleanTime)) {
				CacheUtils.clearAppCache();
			}
		}
	}

	public static final int LOGIN_STATE_LOADING = -1;
	public static final int LOGIN_STATE_AUTO_LOGIN_COMPLETE = 1;
	public static final int LOGIN_STATE_AUTO_LOGIN_FAIL = 2;
	/**
	 * The state stays LOADING until init sets it to complete or fail.
	 */
	public static int loginState = LOGIN_STATE_LOADING;//-1：正在加载 1：自动登录完成 2.自动登录失败
	public static boolean isForceOffLineFlag = false;
	public static final String PKGNAME = "yabolive";

	public static List<BaseActivity> activityStacks = new ArrayList<BaseActivity>();

	/**
	 * 强制下线标志
	 */
	public static boolean FORCE_OFF_LINE_FLAG = false;
	static {
		// This runs at class load, before any sort. It makes Arrays.sort and Collections.sort use
		// legacy merge sort, which does not throw for comparators that break their contract, as
		// TimSort may.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
	}
}
