/*
 * Stands in for the app maker's IM/room socket server (the YZCodec protocol on one TCP connection):
 * auth (1000), heartbeat (0), single chat (2001-2004 -> 2005 to the peer, queued while the peer is
 * offline, dropped from the queue by the peer's 1003 ack), room register (5555), likes (11003), and
 * the pushes that ApiServer hands it. Not part of the app.
 */
package server;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ImServer {
    private static final AttributeKey<Long> UID = AttributeKey.valueOf("uid");
    private static final AttributeKey<Integer> ROOM = AttributeKey.valueOf("room");
    private final ApiServer api;
    private final EventLoopGroup boss = new NioEventLoopGroup(1), workers = new NioEventLoopGroup(2);
    private Channel listener;

    ImServer(ApiServer api) {
        this.api = api;
    }

    int start(int port) throws InterruptedException {
        listener = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new Wire.FrameCodec(), new Handler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        return ((InetSocketAddress) listener.localAddress()).getPort();
    }

    void stop() {
        if (listener != null) listener.close().awaitUninterruptibly();
        boss.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
        workers.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Sends to the user's connection; a chat-like push (with msgid) waits in the user's queue until acked. */
    void push(long uid, int cid, int extend1, Map<String, Object> body) {
        ApiServer.User u;
        synchronized (api) {
            u = api.users.get(uid);
            if (u == null) return;
            if (body.containsKey("msgid")) u.pending.add(new Wire.Frame(cid, uid, extend1, ApiServer.json(body)));
        }
        Channel ch = u.channel;
        if (ch != null && ch.isActive()) ch.writeAndFlush(new Wire.Frame(cid, uid, extend1, ApiServer.json(body)));
    }

    /** Sends a room packet (extend1 = roomId) to every connection registered in the room. */
    void room(int roomId, int cid, Map<String, Object> body, long except) {
        List<Channel> to = new ArrayList<>();
        synchronized (api) {
            for (ApiServer.User u : api.users.values())
                if (u.channel != null && u.uid != except && Integer.valueOf(roomId).equals(u.channel.attr(ROOM).get())) to.add(u.channel);
        }
        String json = ApiServer.json(body);
        for (Channel ch : to) ch.writeAndFlush(new Wire.Frame(cid, 0, roomId, json));
    }

    /** Forced offline: the old connection is told (1001) when the account logs in again. */
    void kickOut(ApiServer.User u) {
        Channel ch = u.channel;
        if (ch != null) {
            ch.writeAndFlush(new Wire.Frame(1001, u.uid, 0, ApiServer.json(ApiServer.map("code", -25, "msg", "logged in elsewhere"))));
            u.channel = null;
        }
    }

    private final class Handler extends SimpleChannelInboundHandler<Wire.Frame> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Wire.Frame f) {
            Channel ch = ctx.channel();
            Map<String, Object> in = ApiServer.parse(f.json);
            Long uid = ch.attr(UID).get();
            if (f.cid == 1000) {
                auth(ch, f.uid, ApiServer.str(in.get("token")));
                return;
            }
            if (uid == null) { // nothing but auth before auth
                ch.writeAndFlush(new Wire.Frame(1000, f.uid, 0, ApiServer.json(ApiServer.map("code", -1, "msg", "not authenticated"))));
                return;
            }
            switch (f.cid) {
                case 0:
                    ch.writeAndFlush(new Wire.Frame(0, uid, f.extend1, ApiServer.json(ApiServer.map("code", 1))));
                    break;
                case 1003:
                    synchronized (api) {
                        ApiServer.User me = api.users.get(uid);
                        String id = ApiServer.str(in.get("msgid"));
                        for (Iterator<Wire.Frame> it = me.pending.iterator(); it.hasNext(); )
                            if (id.equals(ApiServer.str(ApiServer.parse(it.next().json).get("msgid")))) it.remove();
                    }
                    break;
                case 2001: case 2002: case 2003: case 2004:
                    chat(uid, f.cid, in);
                    break;
                case 5555:
                    enterRoom(ch, uid, in.containsKey("roomId") ? (int) ApiServer.num(in.get("roomId")) : f.extend1);
                    break;
                case 11003: {
                    Integer room = ch.attr(ROOM).get();
                    if (room == null) break;
                    synchronized (api) {
                        ApiServer.Room r = api.rooms.get(room);
                        if (r == null) break;
                        r.likeCount++;
                    }
                    // num: the likes this push brings (the client adds it to its count and plays one animation each)
                    room(room, 11003, ApiServer.map("code", 1, "num", 1, "uid", uid), -1);
                    break;
                }
                default:
                    break;
            }
        }

        private void auth(Channel ch, long uid, String token) {
            ApiServer.User u;
            List<Wire.Frame> queued;
            synchronized (api) {
                u = api.users.get(uid);
                if (u == null || u.token == null || !u.token.equals(token)) {
                    ch.writeAndFlush(new Wire.Frame(1000, uid, 0, ApiServer.json(ApiServer.map("code", u == null ? -17 : -25, "msg", "auth failed"))));
                    return;
                }
                if (u.channel != null && u.channel != ch) u.channel.close();
                u.channel = ch;
                ch.attr(UID).set(uid);
                queued = new ArrayList<>(u.pending);
            }
            ch.writeAndFlush(new Wire.Frame(1000, uid, 0, ApiServer.json(ApiServer.map("code", 1, "msg", "ok"))));
            for (Wire.Frame q : queued) ch.writeAndFlush(new Wire.Frame(q.cid, q.uid, q.extend1, q.json));
        }

        private void chat(long from, int cid, Map<String, Object> in) {
            long to = (long) ApiServer.num(in.get("touid"));
            Map<String, Object> out;
            synchronized (api) {
                ApiServer.User sender = api.users.get(from), peer = api.users.get(to);
                if (peer == null || peer.black.contains(from)) return;
                out = new java.util.LinkedHashMap<>(in);
                out.put("userinfo", sender.info());
                out.put("fromuid", from);
                out.put("time", System.currentTimeMillis());
                if (!out.containsKey("msgid")) out.put("msgid", api.nextId("m"));
                api.messages.add(ApiServer.map("from", from, "to", to, "cid", cid, "body", in));
            }
            push(to, 2005, cid, out);
        }

        private void enterRoom(Channel ch, long uid, int roomId) {
            Map<String, Object> me;
            int code, num = 0;
            synchronized (api) {
                ApiServer.Room r = api.rooms.get(roomId);
                code = r == null ? -20036 : r.kicked.contains(uid) ? -1 : 1;
                if (code == 1) {
                    r.members.add(uid);
                    num = r.members.size();
                    ch.attr(ROOM).set(roomId);
                }
                me = api.users.get(uid).info();
            }
            ch.writeAndFlush(new Wire.Frame(5555, uid, roomId, ApiServer.json(ApiServer.map("code", code, "roomId", roomId))));
            if (code == 1) room(roomId, 10024, ApiServer.map("code", 1, "user", me, "num", num, "tips", ApiServer.map("type", 12, "msg", me.get("nickname") + " entered")), uid);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Long uid = ctx.channel().attr(UID).get();
            if (uid == null) return;
            synchronized (api) {
                ApiServer.User u = api.users.get(uid);
                if (u != null && u.channel == ctx.channel()) u.channel = null;
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    static void leaveRoomAttr(Channel ch) {
        if (ch != null) ch.attr(ROOM).set(null);
    }
}
