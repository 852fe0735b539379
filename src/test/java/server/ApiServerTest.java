package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.community.util.Base64Codec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

/** Drives the replacement servers over loopback the way the app's HttpClient and YZCodec do. */
public class ApiServerTest {
    private final OkHttpClient http = new OkHttpClient();
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = new ApiServer();
        server.start(0, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** POSTs a form (or multipart when asked) and decodes the reply as HttpClient does: Base64Codec, then URL decoding. */
    private JsonObject post(String path, boolean multipart, String... kv) throws Exception {
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < kv.length; i += 2) b.addFormDataPart(kv[i], kv[i + 1]);
            body = b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder().add("pkg", "android.shuimitao").add("os", "android");
            for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
            body = b.build();
        }
        String raw = http.newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + path).post(body).build()).execute().body().string();
        return new JsonParser().parse(URLDecoder.decode(Base64Codec.decodeString(raw), "utf-8")).getAsJsonObject();
    }

    private JsonObject register(String phone, String nickname) throws Exception {
        assertEquals(-2, post("/user/getRegcap.html", false, "countrycode", "86", "phone", phone).get("code").getAsInt());
        JsonObject reg = post("/user/reg.html", true, "countrycode", "86", "phone", phone, "pwd", "secret", "nickname", nickname, "sex", "1",
                "smsCode", server.smsCode("+86", phone));
        assertEquals(1, reg.get("code").getAsInt());
        return post("/user/login.html", false, "countrycode", "86", "phone", phone, "pwd", "secret");
    }

    @Test
    public void registerLoginSyncMeAndSocketAddress() throws Exception {
        JsonObject login = register("5550001", "Ann Lee");
        assertEquals(1, login.get("code").getAsInt());
        String uid = login.get("uid").getAsString(), token = login.get("token").getAsString();
        JsonObject me = post("/sync/me.html", false, "uid", uid, "token", token);
        assertEquals("Ann Lee", me.getAsJsonObject("user").get("nickname").getAsString());
        JsonObject im = post("/sync/scoket.html", false, "uid", uid, "token", token);
        assertEquals(server.imPort(), im.get("port").getAsInt());
        assertEquals("127.0.0.1", im.get("ip").getAsString());
    }

    @Test
    public void errorsComeFromTheState() throws Exception {
        assertEquals(-17, post("/user/login.html", false, "countrycode", "86", "phone", "5550009", "pwd", "x").get("code").getAsInt());
        JsonObject first = register("5550002", "Bo");
        assertEquals(-19, post("/user/login.html", false, "countrycode", "86", "phone", "5550002", "pwd", "wrong").get("code").getAsInt());
        assertEquals(-26, post("/third/login.html", false, "openid", "abc", "opentype", "1").get("code").getAsInt());
        post("/user/login.html", false, "countrycode", "86", "phone", "5550002", "pwd", "secret"); // a second sign-in
        assertEquals(-25, post("/sync/scoket.html", false, "uid", first.get("uid").getAsString(), "token", first.get("token").getAsString())
                .get("code").getAsInt());
    }

    // ------------------------------------------------------------------ socket, in YZCodec's frame layout

    private static void write(DataOutputStream out, int cid, long uid, int extend1, String json) throws Exception {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        out.writeByte(0x59);
        out.writeByte(0x5a);
        out.writeInt(0);       // pid
        out.writeInt(1);       // version
        out.writeInt(cid);
        out.writeInt(0);       // sid
        out.writeInt(b.length);
        out.writeLong(uid);
        out.writeLong(System.currentTimeMillis());
        out.writeInt(extend1);
        out.writeInt(1);       // appversion
        out.write(b);
        out.flush();
    }

    /** Reads one frame; returns {cid, extend1, json}. */
    private static Object[] read(DataInputStream in) throws Exception {
        assertEquals(0x59, in.readUnsignedByte());
        assertEquals(0x5a, in.readUnsignedByte());
        in.readInt();
        assertEquals(1, in.readInt());
        int cid = in.readInt();
        in.readInt();
        byte[] json = new byte[in.readInt()];
        in.readLong();
        in.readLong();
        int extend1 = in.readInt();
        in.readInt();
        in.readFully(json);
        return new Object[]{cid, extend1, new JsonParser().parse(new String(json, StandardCharsets.UTF_8)).getAsJsonObject()};
    }

    private Object[] connect(JsonObject login, Socket s) throws Exception {
        s.setSoTimeout(5000);
        write(new DataOutputStream(s.getOutputStream()), 1000, login.get("uid").getAsLong(), 0,
                "{\"driverid\":\"d\",\"token\":\"" + login.get("token").getAsString() + "\",\"appversion\":1,\"lang\":1}");
        return read(new DataInputStream(s.getInputStream()));
    }

    @Test
    public void chatIsDeliveredToThePeerAs2005() throws Exception {
        JsonObject a = register("5550011", "Ann"), b = register("5550012", "Ben");
        try (Socket sa = new Socket("127.0.0.1", server.imPort()); Socket sb = new Socket("127.0.0.1", server.imPort())) {
            Object[] auth = connect(a, sa);
            assertEquals(1000, auth[0]);
            assertEquals(1, ((JsonObject) auth[2]).get("code").getAsInt());
            connect(b, sb);
            write(new DataOutputStream(sa.getOutputStream()), 2001, a.get("uid").getAsLong(), 0,
                    "{\"touid\":" + b.get("uid").getAsString() + ",\"content\":\"hello\",\"msgid\":\"m1\",\"lang\":1}");
            Object[] got = read(new DataInputStream(sb.getInputStream()));
            assertEquals(2005, got[0]);
            assertEquals(2001, got[1]);
            JsonObject msg = (JsonObject) got[2];
            assertEquals("hello", msg.get("content").getAsString());
            assertEquals(a.get("uid").getAsString(), msg.getAsJsonObject("userinfo").get("uid").getAsString());
        }
    }

    @Test
    public void roomChatAndGiftArePushedToTheRoom() throws Exception {
        JsonObject host = register("5550021", "Host"), fan = register("5550022", "Fan");
        String[] h = {"uid", host.get("uid").getAsString(), "token", host.get("token").getAsString()};
        String[] f = {"uid", fan.get("uid").getAsString(), "token", fan.get("token").getAsString()};
        int roomId = post("/room/createnew.html", false, cat(h, "introduce", "hi")).get("roomId").getAsInt();
        post("/room/enter.html", false, cat(h, "roomId", "" + roomId, "livingType", "0"));
        assertEquals(1, post("/live/joinRoom.html", false, cat(f, "roomid", "" + roomId)).get("code").getAsInt());
        try (Socket s = new Socket("127.0.0.1", server.imPort())) {
            connect(fan, s);
            write(new DataOutputStream(s.getOutputStream()), 5555, fan.get("uid").getAsLong(), roomId, "{\"roomId\":" + roomId + "}");
            DataInputStream in = new DataInputStream(s.getInputStream());
            assertEquals(5555, read(in)[0]);
            post("/live/sendSpeak.html", false, cat(h, "roomid", "" + roomId, "danmu", "0", "message", "welcome"));
            Object[] text = read(in);
            assertEquals(9999, text[0]);
            assertEquals(roomId, text[1]);
            assertEquals("welcome", ((JsonObject) text[2]).getAsJsonObject("msg").get("msg").getAsString());
            JsonObject sent = post("/gift/send.html", false, cat(f, "fid", h[1], "gift", "20008", "num", "2", "atRoom", "1"));
            assertEquals(80, sent.getAsJsonObject("cv").getAsJsonObject("changed").get("diamond").getAsInt());
            assertEquals(10036, read(in)[0]);
            assertEquals(-100, post("/gift/send.html", false, cat(f, "fid", h[1], "gift", "20020", "num", "1")).get("code").getAsInt());
        }
    }

    private static String[] cat(String[] a, String... b) {
        String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
