/*
 * Robolectric tests that drive the chat, friend-request and friend-sync code against the local
 * ApiServer held by ServerSeededApplication. register creates accounts over HTTP. openChat adds
 * the second account to UserSession and opens the chat with the first. Each test then polls,
 * idling the main looper every 20 ms until the expected state shows or a time limit passes.
 * Assertions read the app's database managers, its views and the server's own replies. Each test
 * registers different phone numbers on the one server.
 */
package com.ixnetor.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.aidl.MessagePacket;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.ui.view.gifspantextview.AnimatedGifSpan;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.FriendApplyManager;
import com.ixnetor.community.db.FriendGroupManager;
import com.ixnetor.community.helper.FriendNoticeHandler;
import com.ixnetor.community.helper.FriendsSyncManager;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.ui.activity.FriendApplyActivity_;
import android.view.View;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.UrlUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.netbean.SyncMeResp;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen against the replacement server: a signed-in user (account as the login leaves
 * it) opens a chat and sees the peer's name, sends a text and blocks the peer, and
 * accepts a pushed friend request on the requests screen; friend sync fills the tables;
 * a face from the emoji panel shows as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerSeededApplication.class, qualifiers = "w480dp-h800dp")
public class ChatScreenTest {
    /**
     * Set once before any test runs and shared by all of them, since the field is static.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ServerSeededApplication.server();
    }

    /** Registers a user on the replacement server; returns its reply {uid, token}. */
    private static JSONObject register(String phone, String nickname) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String base = "http://127.0.0.1:" + server.httpPort();
        // Registration needs the SMS code, so the code request for the same country code and phone
        // goes first, and server.smsCode reads the code back for the reg form.
        http.newCall(new Request.Builder().url(base + "/user/getRegcap.html").post(new FormBody.Builder()
                .add("countrycode", "1").add("phone", phone).build()).build()).execute().close();
        Response reply = http.newCall(new Request.Builder().url(base + "/user/reg.html").post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("countrycode", "1").addFormDataPart("phone", phone)
                .addFormDataPart("pwd", "secret").addFormDataPart("nickname", nickname).addFormDataPart("sex", "1")
                .addFormDataPart("smsCode", server.smsCode("1", phone)).build()).build()).execute();
        // The body is read into a string before the response is closed, because OkHttp cannot read
        // a body after close.
        String body = reply.body().string();
        reply.close();
        // The reply is decoded in two steps, JsonUtils.decodeString and then
        // UrlUtils.decodePercent, before it is parsed as JSON.
        return new JSONObject(UrlUtils.decodePercent(JsonUtils.decodeString(body)));
    }

    /** Signs "me" in as the login leaves the account and opens the chat with a new peer. */
    private static Activity openChat(String myPhone, String peerPhone, String peer[]) throws Exception {
        // The peer registers first, and its uid goes back through peer[0] because the return value
        // is the activity.
        peer[0] = register(peerPhone, "Peer").get("uid").toString();
        JSONObject me = register(myPhone, "Me");
        // The profile given to addAccount carries only the uid and the nickname, with the token
        // from registration.
        SyncMeResp meResp = new SyncMeResp();
        meResp.user = new SyncMeResp.UserEntity();
        meResp.user.uid = me.getInt("uid");
        meResp.user.nickname = "Me";
        UserSession.addAccount(me.get("uid").toString(), me.getString("token"), meResp, 0);

        // The chat is opened for the peer's uid through the generated intent builder, and setup()
        // takes it through create, start and resume.
        Intent intent = SingleChatActivity_.intent(RuntimeEnvironment.getApplication()).uid(peer[0]).get();
        Activity chat = Robolectric.buildActivity(SingleChatActivity_.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        TextView title = (TextView) ((YZTitleBar) chat.findViewById(R.id.yzTitleBar)).getTitleView();
        // The title may not read the peer's nickname right after setup. The loop runs main-looper
        // work every 20 ms for up to 10 s, and the assert then fails on whatever title is left.
        while (!"Peer".equals(title.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Peer", title.getText().toString());
        return chat;
    }

    /** A face picked on the emoji panel is sent and shows as a picture in the chat. */
    @Test
    public void faceFromThePanelShowsAsAPicture() throws Exception {
        String[] peer = new String[1];
        final Activity chat = openChat("13900000022", "13900000021", peer);
        View screen = chat.getWindow().getDecorView();
        LiveRoomTest.tapOnPhone(screen, R.id.btn_expression);
        long end = System.currentTimeMillis() + 10000;
        // The face grid exists only after the tap is handled. Each round idles the looper and lays
        // the screen out until gv_face is found or 10 s pass.
        while (chat.findViewById(R.id.gv_face) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            StartTest.layOut(screen);
            Thread.sleep(20);
        }
        GridView faces = (GridView) chat.findViewById(R.id.gv_face);
        // The first face cell is tapped, then send.
        LiveRoomTest.tapOnPhone(screen, faces.getChildAt(0));
        LiveRoomTest.tapOnPhone(screen, R.id.btn_send);
        ListView list = (ListView) chat.findViewById(R.id.lv_message_record);
        end = System.currentTimeMillis() + 10000;
        // Two adapter items are awaited, because the first item is the list's header row.
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        StartTest.layOut(chat.getWindow().getDecorView());
        // After layout the newest message is the last child. Its text must hold exactly one
        // AnimatedGifSpan, so the face shows as a picture and not as plain text.
        TextView sent = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_message_content);
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.getText().length(), AnimatedGifSpan.class).length);
    }

    /** Blocking from the chat bar puts the peer on the black list and shows the notice. */
    @Test
    public void blockFromChatBar() throws Exception {
        String[] peer = new String[1];
        Activity chat = openChat("13900000014", "13900000013", peer);
        // After tv_chat_black is tapped, the wait ends once FriendDataManager.isFriend reports the
        // peer, or after 10 s.
        LiveRoomTest.tapOnPhone(chat.getWindow().getDecorView(), R.id.tv_chat_black);
        long end = System.currentTimeMillis() + 10000;
        while (!FriendDataManager.getInstance().isFriend(peer[0]) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle lets work posted after that change run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, FriendDataManager.getInstance().isFriend(peer[0]));
        ListView list = (ListView) chat.findViewById(R.id.lv_message_record);
        Object notice = list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        // The item appended last to the message list must be a SingleBaseMessage with msg_type 14.
        assertEquals(14, ((SingleBaseMessage) notice).getMsg_type());
    }

    /** A pushed friend request is listed on the requests screen and accepted there. */
    @Test
    public void acceptFriendRequestOnRequestsScreen() throws Exception {
        // The asking account registers first, then applies to me on the server through
        // friend/apply with the reason "hi".
        JSONObject peer = register("13900000015", "Asker");
        JSONObject me = register("13900000016", "Me");
        SyncMeResp meResp = new SyncMeResp();
        meResp.user = new SyncMeResp.UserEntity();
        meResp.user.uid = me.getInt("uid");
        // Unlike openChat, the profile here carries only the uid.
        UserSession.addAccount(me.get("uid").toString(), me.getString("token"), meResp, 0);
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + "/friend/apply.html")
                .post(new FormBody.Builder().add("uid", peer.get("uid").toString()).add("token", peer.getString("token"))
                        .add("fid", me.get("uid").toString()).add("reason", "hi").build()).build()).execute().close();
        // the 2010 push as the IM socket hands it over, after the friend sets were synced
        FriendGroupManager.getInstance().insertGroup("My friends", "1");
        // The push names set "1", the group inserted just above. It is passed as a JSON string
        // with content and userinfo, and 1000L as the second argument.
        FriendNoticeHandler.handleAddFriendRequest(new JSONObject().put("content", "hi").put("userinfo",
                new JSONObject().put("uid", peer.get("uid").toString()).put("setId", "1").put("nickname", "Asker")).toString(), 1000L);
        // The friend list is set empty before the requests screen opens, so the accept tap is what
        // has to bring the peer into it.
        FriendDataManager.getInstance().setFriends(new java.util.ArrayList<Friend>());

        Activity requests = Robolectric.buildActivity(FriendApplyActivity_.class,
                FriendApplyActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.lv_friend_apply);
        // The list has child rows only after layout, so the screen is laid out before the first
        // row is read.
        StartTest.layOut(requests.getWindow().getDecorView());
        View row = list.getChildAt(0);
        assertEquals("Asker", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // Tapping btn_add_or_accept_btn in that row accepts the request. The loop then waits up to
        // 10 s for findFriend to return the peer.
        LiveRoomTest.tapOnPhone(requests.getWindow().getDecorView(), row.findViewById(R.id.btn_add_or_accept_btn));
        long end = System.currentTimeMillis() + 10000;
        while (FriendDataManager.getInstance().findFriend(peer.get("uid").toString()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(FriendDataManager.getInstance().findFriend(peer.get("uid").toString()));
        // The first stored application, from a query of offset 0 and count 10, must now have
        // accessState 1.
        assertEquals(1, FriendApplyManager.getInstance().queryFriendApplications(0, 10).get(0).accessState);
        // The server side is checked too: a sync/friend call made as me must list the peer as its
        // first friend.
        assertEquals("the server made them friends", peer.get("uid").toString(), post("/sync/friend.html", "uid", me.get("uid").toString(),
                "token", me.getString("token")).getJSONArray("friends").getJSONObject(0).get("uid").toString());
    }

    /**
     * Posts form fields given as key, value pairs and returns the reply decoded as in register. An
     * odd number of strings makes form[i + 1] run past the end of the array.
     */
    private static JSONObject post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // try-with-resources closes the response once its body has been read and parsed.
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + path)
                .post(body.build()).build()).execute()) {
            return new JSONObject(UrlUtils.decodePercent(JsonUtils.decodeString(reply.body().string())));
        }
    }

    /** After logging in, friends, their sets and the black list are synced into the database. */
    @Test
    public void friendSyncFillsTheTables() throws Exception {
        // Three accounts are made. Me applies to the friend, the friend answers with result 1, and
        // me blocks the third account, all before the phone signs in.
        JSONObject friend = register("13900000017", "Pal");
        JSONObject blocked = register("13900000018", "Pest");
        JSONObject me = register("13900000019", "Me");
        String meUid = me.get("uid").toString(), palUid = friend.get("uid").toString();
        post("/friend/apply.html", "uid", meUid, "token", me.getString("token"), "fid", palUid, "reason", "hi");
        post("/friend/add.html", "uid", palUid, "token", friend.getString("token"), "fid", meUid, "result", "1");
        post("/friend/black.html", "uid", meUid, "token", me.getString("token"), "fid", blocked.get("uid").toString());
        SyncMeResp meResp = new SyncMeResp();
        meResp.user = new SyncMeResp.UserEntity();
        meResp.user.uid = me.getInt("uid");
        meResp.user.face = "";
        // The account is added only after the server-side relations exist, so the sync started
        // below has them to read.
        UserSession.addAccount(meUid, me.getString("token"), meResp, 0);

        // A one-element array lets the anonymous listener set a flag that the test thread polls.
        // onSyncFailure leaves it false, so a failed sync ends in the timeout and the assert.
        final boolean[] done = new boolean[1];
        FriendsSyncManager.getInstance().setStatusListener(new FriendsSyncManager.SyncStatusListener() {
            @Override
            public void onSyncSuccess() {
                done[0] = true;
            }

            @Override
            public void onSyncFailure() {
            }
        });
        FriendsSyncManager.getInstance().startSync();
        // The sync gets up to 15 s, with main-looper work run every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(true, done[0]);
        Friend pal = FriendDataManager.getInstance().buildFriend(palUid);
        assertNotNull(pal);
        assertEquals("Pal", pal.nickName);
        // The friend must land in the set named "New friends", and the blocked account must
        // satisfy isFriend.
        assertEquals("New friends", pal.setName);
        assertEquals(true, FriendDataManager.getInstance().isFriend(blocked.get("uid").toString()));
    }

    @Test
    public void openChatAndSendText() throws Exception {
        String[] peerId = new String[1];
        Activity chat = openChat("13900000012", "13900000011", peerId);
        String peer = peerId[0];

        ((EditText) chat.findViewById(R.id.et_input)).setText("hello peer");
        LiveRoomTest.tapOnPhone(chat.getWindow().getDecorView(), R.id.btn_send);
        ListView list = (ListView) chat.findViewById(R.id.lv_message_record);
        long end = System.currentTimeMillis() + 10000;
        // The database is polled first, for up to 10 s, until the message is stored. The adapter
        // then gets up to 5 s more to show it below its header row.
        while (ChatMessageManager.getInstance().queryMessages(peer, 0, 30).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("hello peer", ((SingleTextMessage) ChatMessageManager.getInstance().queryMessages(peer, 0, 30).get(0)).getContent());
        assertEquals(2, list.getAdapter().getCount()); // the header row and the message

        Intent sent = null;
        // Every service intent started so far is drained. The last one with the send action is
        // kept, because it holds the MessagePacket under "other_msg".
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if ("com.ixnetor.community.action_send_other_msg".equals(next.getAction())) {
                sent = next;
            }
        }
        assertNotNull(sent);
        MessagePacket packet = sent.getParcelableExtra("other_msg");
        // The packet's message must have cid 2001 and JSON whose content is the typed text.
        assertEquals(2001, packet.message.getCid());
        assertEquals("hello peer", new JSONObject(packet.message.getJson()).getString("content"));
    }
}
