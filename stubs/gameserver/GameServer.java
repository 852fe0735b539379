// Stand-in for the card game's server, which is not rebuilt: one table of the red-and-black
// three-card game on 127.0.0.1. Frames both ways are a 4-byte big-endian length followed by the gzip
// of the UTF-8 envelope {"cid":N,"json":"<payload JSON>"} (as app.dratano.SocketClient/GzipCodec).
// It answers login 1000, heartbeat 20000, enter 60000, snapshot 60008, profile 60012, bet 60009,
// rank 60014, exchange info 5208 and exchange 5207, and runs timed rounds: 60001 start, 60003 clock
// and totals, 60004 deal, 60005 result, 60006 a player's win, 60007 jackpot.
// Run: java -cp <classes>:<fastjson.jar> gameserver.GameServer [port] (default 9101).
package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GameServer {
	static final long RATE = 3000;
	static final long[] CHIPS = { 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000,
			2000000, 5000000, 8000000, 10000000, 20000000 };

	static class Player {
		int uid;
		String platuid, nickname, img, anchor;
		int sex;
		long gold = 50000, diamonds = 100, betsGold;
		long[] stakes = new long[3];
	}

	class Session {
		final Socket socket;
		final DataOutputStream out;
		Player player;
		volatile boolean entered;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void send(int cid, JSONObject payload) {
			JSONObject envelope = new JSONObject();
			envelope.put("cid", cid);
			envelope.put("json", payload.toJSONString());
			try {
				byte[] data = gzip(envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
				out.writeInt(data.length);
				out.write(data);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private final int port;
	private final int betSeconds;
	private final long tickMillis, pauseMillis;
	private final Random random = new Random();
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private ServerSocket server;
	private volatile boolean running;
	private int nextUid = 10001;
	private long period;
	private int state;
	private final long[] siteBets = new long[3];
	private int[] red, black;
	private boolean revealed;
	private long jackpot = 1000000;
	/** The last login (1000) request as it came in, for a test to see what the app sent. */
	public volatile JSONObject lastLogin;

	/** Betting lasts betSeconds clock ticks of tickMillis each; pauseMillis after the deal and the result. */
	public GameServer(int port, int betSeconds, long tickMillis, long pauseMillis) {
		this.port = port;
		this.betSeconds = Math.min(betSeconds, 16);
		this.tickMillis = tickMillis;
		this.pauseMillis = pauseMillis;
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9101;
		int bound = new GameServer(port, 15, 1000, 3000).start();
		System.out.println("game server on 127.0.0.1:" + bound);
		Thread.currentThread().join();
	}

	/** Listens on 127.0.0.1 (port 0 picks a free one) and returns the port. */
	public int start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		running = true;
		thread("game-accept", new Runnable() {
			public void run() {
				acceptLoop();
			}
		});
		thread("game-rounds", new Runnable() {
			public void run() {
				roundLoop();
			}
		});
		return server.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Session s : sessions) {
			s.close();
		}
	}

	private void thread(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		while (running) {
			try {
				final Session s = new Session(server.accept());
				sessions.add(s);
				thread("game-session", new Runnable() {
					public void run() {
						readLoop(s);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	private void readLoop(Session s) {
		try {
			DataInputStream in = new DataInputStream(s.socket.getInputStream());
			while (running) {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				JSONObject envelope = JSON.parseObject(new String(gunzip(data), StandardCharsets.UTF_8));
				int cid = envelope.getIntValue("cid");
				String json = envelope.getString("json");
				JSONObject reply = handle(s, cid, json == null ? new JSONObject() : JSON.parseObject(json));
				if (reply != null) {
					s.send(cid, reply);
				}
			}
		} catch (IOException e) {
			s.close();
		}
	}

	static JSONObject code(int code) {
		JSONObject o = new JSONObject();
		o.put("code", code);
		return o;
	}

	synchronized JSONObject handle(Session s, int cid, JSONObject req) {
		switch (cid) {
		case 1000: {
			lastLogin = req;
			String platuid = req.getString("platuid");
			if (platuid == null || platuid.isEmpty()) {
				return code(-1);
			}
			Player p = players.get(platuid);
			if (p == null) {
				p = new Player();
				p.uid = nextUid++;
				p.platuid = platuid;
				players.put(platuid, p);
			}
			p.nickname = req.getString("model");
			p.img = req.getString("faceimg");
			p.sex = req.getIntValue("sex");
			s.player = p;
			JSONObject reply = code(1);
			JSONObject user = new JSONObject();
			user.put("uid", String.valueOf(p.uid));
			reply.put("user", user);
			return reply;
		}
		case 20000:
			return code(1);
		case 60000:
			if (s.player == null || s.player.uid != req.getIntValue("uid")) {
				return code(-1);
			}
			s.entered = true;
			return code(1);
		case 60008: {
			if (s.player == null) {
				return code(-1);
			}
			JSONObject reply = code(1);
			JSONArray bets = new JSONArray();
			for (int i = 0; i < 3; i++) {
				JSONObject b = new JSONObject();
				b.put("bettype", i);
				if (s.player.stakes[i] > 0) {
					b.put("mybets", s.player.stakes[i]);
				}
				bets.add(b);
			}
			reply.put("bets", bets);
			if (revealed) {
				reply.put("cards", new JSONArray(Arrays.<Object>asList(hand(red, false), hand(black, false))));
			}
			return reply;
		}
		case 60012: {
			Player p = byUid(req.getIntValue("queryUid"));
			if (p == null) {
				return code(-1);
			}
			JSONObject reply = code(1);
			reply.put("nickname", p.nickname);
			reply.put("img", p.img);
			reply.put("sex", p.sex);
			reply.put("gold", p.gold);
			return reply;
		}
		case 60009:
			return bet(s, req);
		case 60014:
			return rank(req);
		case 5208: {
			Player p = players.get(req.getString("platuid"));
			if (p == null) {
				return code(-1);
			}
			JSONObject reply = code(1);
			reply.put("convertRate", String.valueOf(RATE));
			reply.put("amount", p.diamonds);
			reply.put("gold", p.gold);
			return reply;
		}
		case 5207: {
			Player p = players.get(req.getString("platuid"));
			long amount = req.getLongValue("amount");
			if (p == null || amount == 0) {
				return code(-1);
			}
			if (amount < 0) {
				if (p.diamonds < -amount) {
					return code(-2);
				}
				p.diamonds += amount;
				p.gold -= amount * RATE;
			} else {
				if (p.gold < amount * RATE) {
					return code(-2);
				}
				p.gold -= amount * RATE;
				p.diamonds += amount;
			}
			JSONObject reply = code(1);
			reply.put("user", user(p, true));
			return reply;
		}
		case 60010:
			s.entered = false;
			return code(1);
		default:
			return null;
		}
	}

	private JSONObject bet(Session s, JSONObject req) {
		Player p = s.player;
		if (p == null || !s.entered) {
			return code(-1);
		}
		if (state != 1) {
			return code(-141);
		}
		long gold = req.getLongValue("gold");
		int type = req.getIntValue("bettype");
		if (Arrays.binarySearch(CHIPS, gold) < 0 || type < 0 || type > 2) {
			return code(-153);
		}
		if (p.gold < gold) {
			return code(-99);
		}
		p.gold -= gold;
		p.stakes[type] += gold;
		p.betsGold += gold;
		p.anchor = req.getString("mplatuid");
		siteBets[type] += gold;
		jackpot += gold / 100;
		JSONObject reply = code(1);
		reply.put("nowTime", System.currentTimeMillis());
		reply.put("bettype", type);
		reply.put("userBets", p.stakes[type]);
		reply.put("user", user(p, true));
		return reply;
	}

	private JSONObject rank(JSONObject req) {
		List<Player> list = new ArrayList<Player>();
		for (Player p : players.values()) {
			if (p.betsGold > 0) {
				list.add(p);
			}
		}
		Collections.sort(list, new java.util.Comparator<Player>() {
			public int compare(Player a, Player b) {
				return Long.compare(b.betsGold, a.betsGold);
			}
		});
		int size = Math.max(1, req.getIntValue("pagesize") == 0 ? 20 : req.getIntValue("pagesize"));
		int from = (Math.max(1, req.getIntValue("pi")) - 1) * size;
		if (from >= list.size()) {
			return code(-106);
		}
		JSONArray results = new JSONArray();
		for (Player p : list.subList(from, Math.min(list.size(), from + size))) {
			JSONObject row = new JSONObject();
			row.put("nickname", p.nickname);
			row.put("img", p.img);
			row.put("sex", p.sex);
			row.put("betsGold", p.betsGold);
			results.add(row);
		}
		JSONObject reply = code(1);
		reply.put("results", results);
		return reply;
	}

	private Player byUid(int uid) {
		for (Player p : players.values()) {
			if (p.uid == uid) {
				return p;
			}
		}
		return null;
	}

	private static JSONObject user(Player p, boolean withGold) {
		JSONObject u = new JSONObject();
		u.put("uid", String.valueOf(p.uid));
		if (withGold) {
			u.put("gold", p.gold);
		}
		u.put("nickname", p.nickname);
		u.put("img", p.img);
		u.put("sex", p.sex);
		return u;
	}

	private static JSONObject hand(int[] cards, boolean withType) {
		JSONObject h = new JSONObject();
		h.put("cards", new JSONArray(Arrays.<Object>asList(cards[0], cards[1], cards[2])));
		if (withType) {
			h.put("cardsType", cardsType(cards));
		}
		return h;
	}

	private void broadcast(int cid, JSONObject payload) {
		for (Session s : sessions) {
			if (s.entered) {
				s.send(cid, payload);
			}
		}
	}

	private void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			running = false;
		}
	}

	private void roundLoop() {
		while (running) {
			JSONObject start = new JSONObject();
			synchronized (this) {
				period++;
				Arrays.fill(siteBets, 0);
				for (Player p : players.values()) {
					Arrays.fill(p.stakes, 0);
				}
				List<Integer> deck = new ArrayList<Integer>();
				for (int i = 0; i < 52; i++) {
					deck.add(i);
				}
				Collections.shuffle(deck, random);
				red = new int[] { deck.get(0), deck.get(1), deck.get(2) };
				black = new int[] { deck.get(3), deck.get(4), deck.get(5) };
				revealed = false;
				state = 1;
				start.put("period", period);
			}
			broadcast(60001, start);
			for (int w = betSeconds; w >= 0 && running; w--) {
				clock(1, w);
				sleep(tickMillis);
			}
			synchronized (this) {
				state = 2;
			}
			clock(2, 0);
			JSONObject deal = new JSONObject();
			synchronized (this) {
				revealed = true;
				deal.put("results", new JSONArray(Arrays.<Object>asList(hand(red, true), hand(black, true))));
			}
			broadcast(60004, deal);
			sleep(pauseMillis);
			settle();
			sleep(pauseMillis);
		}
	}

	private void clock(int st, int wait) {
		JSONObject o = new JSONObject();
		synchronized (this) {
			o.put("state", st);
			o.put("waittime", String.valueOf(wait));
			o.put("period", period);
			JSONArray totals = new JSONArray();
			for (long t : siteBets) {
				JSONObject b = new JSONObject();
				b.put("betsTotal", t);
				totals.add(b);
			}
			o.put("siteBets", totals);
		}
		broadcast(60003, o);
	}

	private void settle() {
		JSONObject end = new JSONObject();
		List<JSONObject> wins = new ArrayList<JSONObject>();
		JSONObject special = null;
		synchronized (this) {
			int winner = compare(red, black) > 0 ? 0 : 1;
			int[] win = winner == 0 ? red : black;
			boolean redLuck = luckOdds(red) > 0, blackLuck = luckOdds(black) > 0;
			int odds = luckOdds(win);
			long total = 0, best = 0;
			Player biggest = null;
			List<Player> sideWinners = new ArrayList<Player>();
			for (Player p : players.values()) {
				long paid = payout(p.stakes, winner, odds);
				if (p.stakes[winner] > 0) {
					sideWinners.add(p);
				}
				if (paid > 0) {
					p.gold += paid;
					total += paid;
					JSONObject w = new JSONObject();
					w.put("user", user(p, true));
					w.put("winGold", paid);
					wins.add(w);
					if (paid > best) {
						best = paid;
						biggest = p;
					}
				}
			}
			end.put("winner", winner);
			end.put("oneLuckCard", redLuck);
			end.put("twoLuckCard", blackLuck);
			end.put("winGold", total);
			JSONObject big = new JSONObject();
			big.put("winGold", best);
			JSONObject bu = new JSONObject();
			if (biggest != null) {
				bu = user(biggest, false);
			}
			big.put("user", bu);
			end.put("biggestWinner", big);
			if (cardsType(win) >= 9 && !sideWinners.isEmpty()) {
				special = jackpot(sideWinners, winner);
			}
		}
		broadcast(60005, end);
		for (JSONObject w : wins) {
			broadcast(60006, w);
		}
		if (special != null) {
			broadcast(60007, special);
		}
	}

	/** A tenth of the pool goes to the winning side's bettors in proportion to their stakes. */
	private JSONObject jackpot(List<Player> winners, final int side) {
		long pool = jackpot / 10, stakes = 0;
		for (Player p : winners) {
			stakes += p.stakes[side];
		}
		Collections.sort(winners, new java.util.Comparator<Player>() {
			public int compare(Player a, Player b) {
				return Long.compare(b.stakes[side], a.stakes[side]);
			}
		});
		JSONArray top = new JSONArray();
		for (Player p : winners) {
			long share = pool * p.stakes[side] / stakes;
			p.gold += share;
			jackpot -= share;
			if (top.size() < 3) {
				JSONObject row = new JSONObject();
				row.put("uid", String.valueOf(p.uid));
				row.put("winGold", share);
				row.put("user", user(p, false));
				top.add(row);
			}
		}
		JSONObject o = new JSONObject();
		o.put("jackpot", jackpot);
		o.put("rankTop", top);
		return o;
	}

	// ---- rules ----

	/** Gold returned to a player: the winning side pays 1:1, luck pays odds:1 when the winning hand has luck. */
	static long payout(long[] stakes, int winner, int luckOdds) {
		long paid = stakes[winner] * 2;
		if (luckOdds > 0) {
			paid += stakes[2] * (luckOdds + 1);
		}
		return paid;
	}

	/** Luck odds of a hand: 0 below a pair of nines; pair 1, straight 2, flush 3, straight flush 5, three of a kind 10. */
	static int luckOdds(int[] cards) {
		switch (cardsType(cards)) {
		case 10:
			return 10;
		case 9:
			return 5;
		case 8:
			return 3;
		case 7:
			return 2;
		case 6:
			return key(cards)[1] >= 7 ? 1 : 0;
		default:
			return 0;
		}
	}

	/** 10 three of a kind, 9 straight flush, 8 flush, 7 straight, 6 pair, 1 high card. Card v: rank v%13 (0 = two .. 12 = ace), suit v/13. */
	static int cardsType(int[] cards) {
		return key(cards)[0];
	}

	/** Positive when hand a beats hand b; a full tie goes by the suit of the highest card. */
	static int compare(int[] a, int[] b) {
		int[] ka = key(a), kb = key(b);
		for (int i = 0; i < ka.length; i++) {
			if (ka[i] != kb[i]) {
				return ka[i] - kb[i];
			}
		}
		return topSuit(a) - topSuit(b);
	}

	private static int topSuit(int[] cards) {
		int best = -1;
		for (int c : cards) {
			if (best < 0 || c % 13 > best % 13 || (c % 13 == best % 13 && c / 13 > best / 13)) {
				best = c;
			}
		}
		return best / 13;
	}

	/** {type, rank keys high to low}. */
	private static int[] key(int[] cards) {
		int[] r = { cards[0] % 13, cards[1] % 13, cards[2] % 13 };
		Arrays.sort(r);
		int hi = r[2], mid = r[1], lo = r[0];
		boolean flush = cards[0] / 13 == cards[1] / 13 && cards[1] / 13 == cards[2] / 13;
		boolean straight = (hi - mid == 1 && mid - lo == 1) || (hi == 12 && mid == 1 && lo == 0);
		int top = (hi == 12 && mid == 1 && lo == 0) ? 1 : hi;
		if (hi == lo) {
			return new int[] { 10, hi, 0, 0 };
		}
		if (straight && flush) {
			return new int[] { 9, top, 0, 0 };
		}
		if (flush) {
			return new int[] { 8, hi, mid, lo };
		}
		if (straight) {
			return new int[] { 7, top, 0, 0 };
		}
		if (hi == mid || mid == lo) {
			return new int[] { 6, mid, hi == mid ? lo : hi, 0 };
		}
		return new int[] { 1, hi, mid, lo };
	}

	static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bytes);
		out.write(data);
		out.close();
		return bytes.toByteArray();
	}

	static byte[] gunzip(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}
}
