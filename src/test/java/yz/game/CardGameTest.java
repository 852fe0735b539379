/*
 * Runs the card game's floating ball and panel end to end against a local GameServer. setUp starts
 * the server, puts its address in the app's CARDGAME_SERVER meta-data, and initialises
 * CardgameOpen with a fresh uid and token for each test. Taps are real touch events on views laid
 * out at their window's size. await polls a condition while advancing the main looper and giving
 * the socket threads real time. Most tests open the panel, wait for a betting round and check the
 * gold, stake, card and rank views that the server's replies fill in.
 */
package yz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnetor.community.HomeTestSupport;
import com.ixnetor.community.ServerSeededApplication;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.helper.CardGameManager;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import app.dratano.SocketClient;
import gameserver.GameServer;
import yz.model.HeartModel;
import yz.model.MessageReceived;
import yz.model.RankModel;
import yz.model.SocketisSuccess;
import yz.model.UserInfo;
import yz.utils.CJMoneyWindow;
import yz.utils.CJRankWindow;
import yz.utils.CardgameOpen;
import yz.utils.ContextHelper;

/** The game panel against the stand-in game server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardGameTest {
	/**
	 * Static, so the uid ("91", "92", ...) and token differ for each test in the run.
	 */
	private static int players;
	private GameServer server;
	private Activity activity;
	private CardgameWindow panel;

	@Before
	public void setUp() throws Exception {
		server = new GameServer(0, 6, 80, 300);
		// start() returns the port the server listens on, which goes into the address below.
		int port = server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Puts the server's address under CARDGAME_SERVER in the app's meta-data before
		// CardgameOpen.init runs.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("CARDGAME_SERVER", "127.0.0.1:" + port);
		CardgameOpen.init(activity);
		CardgameOpen.setUserInfo("9" + (++players), "Tester", null, 1, "token-" + players);
	}

	@After
	public void tearDown() {
		// Dismisses the panel only if it is still showing, then stops the server so the next test
		// starts a fresh one.
		if (panel != null && panel.isShowing()) {
			panel.dismiss();
		}
		server.stop();
	}

	/**
	 * Shows the ball, taps it and waits until the panel's usergold is set before any test reads
	 * the panel.
	 */
	private void openPanel() throws Exception {
		new FloatingWindow(activity).FloatingShow();
		tapBall();
		panel = HeartModel.getInstance().getWindow();
		await(() -> panel.usergold != null);
	}

	/** Touches the game's ball, the last window the activity's window manager holds. */
	private void tapBall() {
		java.util.List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		tap(windows.get(windows.size() - 1).findViewById(ContextHelper.getId("floating_imageView")));
	}

	/** A touch at the view's centre, its window laid out at the window's size on a 480x800 screen. */
	private static void tap(View view) {
		// One second of idle time first lets delayed work on the main looper run before the view
		// is measured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = view.getRootView();
		android.view.WindowManager.LayoutParams window = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
		// Measuring follows the window's own params: a fixed width or height is used exactly,
		// while a negative one is capped by the 480x800 screen (see size()).
		root.measure(size(window.width, 480), size(window.height, 800));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		Rect shown = new Rect();
		// Fails early if the view is clipped out of its window, since the touch point is taken
		// from its visible rect.
		assertTrue("shown in its window", view.getGlobalVisibleRect(shown) && !shown.isEmpty());
		long t = android.os.SystemClock.uptimeMillis();
		// A down and an up at the same time and point make a single tap at the centre of the
		// visible rect.
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * For example, a window 200 wide gives EXACTLY 200, while WRAP_CONTENT (-2) gives AT_MOST 480
	 * on the width.
	 */
	private static int size(int windowSize, int screen) {
		return windowSize >= 0 ? View.MeasureSpec.makeMeasureSpec(windowSize, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
	}

	private void tap(String id) {
		tap(panel.mlayout.findViewById(ContextHelper.getId(id)));
	}

	/**
	 * Each pass advances the main looper by 20 ms of virtual time and sleeps 10 ms of real time so
	 * socket threads can deliver; fails after 8 real seconds.
	 */
	private void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	/** Waits for the betting clock of a round that started after this call. */
	private void awaitNewBettingRound() throws Exception {
		// period stays -101 until the panel has a round; the second wait then needs a larger
		// period in state 1, so the bets that follow fall inside a betting window that began after
		// this call.
		await(() -> panel.period != -101);
		long seen = panel.period;
		await(() -> panel.period > seen && panel.state == 1);
	}

	private String text(String id) {
		return ((android.widget.TextView) panel.mlayout.findViewById(ContextHelper.getId(id))).getText().toString();
	}

	/** The app's entry as the live room calls it, for a user signed in on the replacement server. */
	@Test
	@Config(application = ServerSeededApplication.class)
	public void liveRoomOpensTheGameForTheSignedInUser() throws Exception {
		// Signs in on the seeded server; the login the game sends is then compared field by field
		// with this session.
		HomeTestSupport.signIn(ServerSeededApplication.server(), "5550031");
		CardGameManager.getInstance().init(activity);
		// 55 is read back below through UserInfo.getPlatAnchorId.
		CardGameManager.getInstance().show(55);
		tapBall();
		panel = HeartModel.getInstance().getWindow();
		await(() -> panel.usergold != null);

		SyncMeResp.UserEntity me = UserSession.getUser();
		// lastLogin holds the JSON of the latest login the game server received.
		JSONObject login = server.lastLogin;
		assertEquals(UserSession.getCurrentUid(), login.getString("platuid"));
		assertEquals(UserSession.getToken(), login.getString("token"));
		assertEquals(UiUtils.resolvePicUrl(me.face), login.getString("faceimg"));
		assertEquals(me.sex, login.getIntValue("sex"));
		assertEquals(me.nickname, text("cj_user_name"));
		assertEquals("55", UserInfo.getInstance().getPlatAnchorId());
		assertEquals("5.00万", text("cj_user_gold"));
		boolean heartbeat = false;
		// Looks through every service the activity started for HeartBeatService, not only the last
		// one.
		for (Intent started : shadowOf(activity).getAllStartedServices()) {
			heartbeat |= HeartBeatService.class.getName().equals(started.getComponent().getClassName());
		}
		assertTrue(heartbeat);

		// Closing the panel drops the connection and shows the ball again.
		tap(panel.mfloatingIv);
		await(() -> !SocketisSuccess.getInstance().isSuccess());
		assertFalse(panel.isShowing());
		CardGameManager.getInstance().closeFloat();
	}

	/** Every login starts the heartbeat service again; reopening the panel must not add beats. */
	@Test
	public void reopeningThePanelKeepsOneHeartbeatEveryFiveSeconds() throws Exception {
		// Counts only messages with cid 20000, which this test treats as beats.
		final AtomicInteger beats = new AtomicInteger();
		MessageReceived.getInstance().setListener(msg -> {
			if (JSON.parseObject(msg).getIntValue("cid") == 20000) {
				beats.incrementAndGet();
			}
		});
		SocketClient.getInstance().connect();
		SocketisSuccess.getInstance().setSuccess(true);
		// Starts the service twice, as two logins would, and the assert below needs one beat in
		// the time that follows, not two.
		Robolectric.buildService(HeartBeatService.class).create().startCommand(0, 1).startCommand(0, 2);
		// 5.7 seconds covers one five-second tick with a margin, but not a second tick.
		long end = System.currentTimeMillis() + 5700;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		SocketClient.getInstance().close();
		assertEquals(1, beats.get());
	}

	@Test
	public void betIsSentAndTheReplyShowsTheStake() throws Exception {
		openPanel();
		awaitNewBettingRound();
		// Picks the first chip, then taps the red side to bet it.
		tap("RadBetOne");
		tap(panel.RedWinBg);
		await(() -> panel.mlayout.findViewById(ContextHelper.getId("cj_red_user_bet")).getVisibility() == View.VISIBLE);

		// The stake of 1000 shows as 1000.0, and the gold label drops from 5.00万 to 4.90万.
		assertEquals("1000.0", text("cj_red_user_bet"));
		assertEquals("4.90万", text("cj_user_gold"));
	}

	@Test
	public void roundDealsAndPaysTheWinningSide() throws Exception {
		openPanel();
		awaitNewBettingRound();
		tap("RadBetOne");
		tap(panel.RedWinBg);
		// With 1000 bet on each side, whichever side wins, the payout label shows +2000.0 and the
		// gold ends back at 5.00万.
		tap(panel.BlackWinBg);
		await(() -> "+2000.0".equals(panel.TvUserWinMoney.getText().toString()));

		View redWin = panel.mlayout.findViewById(ContextHelper.getId("cj_r_win"));
		View blackWin = panel.mlayout.findViewById(ContextHelper.getId("cj_b_win"));
		// XOR: exactly one side's win marker is visible.
		assertTrue(redWin.getVisibility() == View.VISIBLE ^ blackWin.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, panel.mlayout.findViewById(ContextHelper.getId("cj_red_cardtype")).getVisibility());
		assertEquals("5.00万", text("cj_user_gold"));
	}

	@Test
	public void rankWindowListsTheBettors() throws Exception {
		openPanel();
		awaitNewBettingRound();
		tap("RadBetOne");
		tap(panel.BlackWinBg);
		await(() -> panel.mlayout.findViewById(ContextHelper.getId("cj_black_user_bet")).getVisibility() == View.VISIBLE);
		tap(panel.ImageRank);
		// Waits on the static window the rank button opens.
		await(() -> CJRankWindow.window != null && CJRankWindow.window.isShowing());

		ListView list = (ListView) CJRankWindow.window.getContentView().findViewById(ContextHelper.getId("cj_rank"));
		// One row, this test's user, with the 1000 staked.
		assertEquals(1, list.getAdapter().getCount());
		RankModel first = (RankModel) list.getAdapter().getItem(0);
		assertEquals("Tester", first.getNickname());
		assertEquals(1000, first.getBetsGold());
		// Closes the static rank window after the checks.
		CJRankWindow.finish();
	}

	@Test
	public void diamondsAreExchangedForCandy() throws Exception {
		openPanel();
		tap("menu_change_money");
		await(() -> CJMoneyWindow.getInstance().window != null && CJMoneyWindow.getInstance().window.isShowing());
		View popup = CJMoneyWindow.getInstance().window.getContentView();
		// Laid out at the popup's own size, the rate and the three buttons fit inside it.
		int width = CJMoneyWindow.getInstance().window.getWidth(), height = CJMoneyWindow.getInstance().window.getHeight();
		popup.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		popup.layout(0, 0, width, height);
		for (String id : new String[] { "exchange_proportion", "exchange_cancel", "exchange_type", "exchange_sure" }) {
			View view = popup.findViewById(ContextHelper.getId(id));
			Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
			((ViewGroup) popup).offsetDescendantRectToMyCoords(view, r);
			// Each view's rect is mapped into popup coordinates and must be non-empty and end
			// within the popup's width and height.
			assertTrue(id, r.width() > 0 && r.height() > 0 && r.right <= width && r.bottom <= height);
		}
		((EditText) popup.findViewById(ContextHelper.getId("exchange_edtext"))).setText("2");
		// Exchanging 2 diamonds is expected to raise the gold label from 5.00万 to 5.60万.
		tap(popup.findViewById(ContextHelper.getId("exchange_sure")));
		await(() -> !CJMoneyWindow.getInstance().window.isShowing());

		assertEquals("5.60万", text("cj_user_gold"));
	}

	@Test
	public void candyIsExchangedForDiamonds() throws Exception {
		openPanel();
		tap("menu_change_money");
		await(() -> CJMoneyWindow.getInstance().window != null && CJMoneyWindow.getInstance().window.isShowing());
		View popup = CJMoneyWindow.getInstance().window.getContentView();
		// Tapping exchange_type switches the direction to candy for diamonds.
		tap(popup.findViewById(ContextHelper.getId("exchange_type")));
		((EditText) popup.findViewById(ContextHelper.getId("exchange_edtext"))).setText("6000");
		// Exchanging 6000 candy takes the gold label from 5.00万 to 4.40万.
		tap(popup.findViewById(ContextHelper.getId("exchange_sure")));
		await(() -> !CJMoneyWindow.getInstance().window.isShowing());

		assertEquals("4.40万", text("cj_user_gold"));
	}

	/** Every chip label the gold sets must be one the bet request can turn into an amount. */
	@Test
	public void chipLabelsOfEveryGoldBandAreBettableAmounts() throws Exception {
		openPanel();
		// One value just below 100000 and then each power of ten up to 100000000, each set as the
		// gold before the chips are read.
		for (String gold : new String[] { "99999", "100000", "1000000", "10000000", "100000000" }) {
			panel.showGold(gold);
			long previous = 0;
			for (String id : new String[] { "RadBetOne", "RadBettwo", "RadBetthree", "RadBetfour" }) {
				// Each chip's label is parsed by NumberUtil.StringForMat, and since previous
				// starts at 0, all four must parse to positive, strictly increasing amounts.
				long amount = yz.utils.NumberUtil.StringForMat(text(id));
				assertTrue(gold + " " + id, amount > previous);
				previous = amount;
			}
		}
	}

	@Test
	public void heartbeatTickWithoutNetworkClearsTheConnectionFlag() {
		SocketisSuccess.getInstance().setSuccess(true);
		// With no active network, one heartbeat tick is expected to clear the connection flag.
		shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		HeartBeatService service = Robolectric.buildService(HeartBeatService.class).create().get();
		// Dispatching a blank Message straight to the service's handler runs one tick
		// synchronously instead of waiting for its schedule.
		service.handler.dispatchMessage(new android.os.Message());
		assertFalse(SocketisSuccess.getInstance().isSuccess());
	}
}
