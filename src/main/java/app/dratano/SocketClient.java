/*
 * Keeps one shared netty connection to the game server and carries envelope text both ways.
 * connect() builds the bootstrap through initBootstrap(), reads host and port from the manifest,
 * and stores the channel only once the connect has succeeded. request() writes through that stored
 * channel, and inbound frames pass through the framing and gzip handlers to InboundHandler.
 * close() clears the stored channel before closing it, and shutdown() also stops the event loop,
 * so the next connect() starts a fresh one.
 */
package app.dratano;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.MessageToMessageCodec;
import yz.model.MessageReceived;
import yz.model.SocketisSuccess;
import yz.utils.CommandId;
import yz.utils.GameLog;
import yz.utils.MapUtil;

/**
 * The game server connection. Each frame is a 4-byte length and the gzip (GzipCodec) of the UTF-8
 * envelope {"cid":N,"json":"..."}; every frame read goes to MessageReceived, and a successful
 * connect sends the local 888 message there. The server address is the manifest meta-data
 * CARDGAME_SERVER ("host:port").
 */
public class SocketClient {
	private static SocketClient instance;
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private EventLoopGroup group;
	private Bootstrap bootstrap;
	/**
	 * Volatile because connect(), close() and the netty event-loop thread all touch it. Each user
	 * copies it into a local once, so the null check and the later use see the same channel.
	 */
	private volatile Channel channel;

	public static synchronized SocketClient getInstance() {
		if (instance == null) {
			instance = new SocketClient();
		}
		return instance;
	}

	public synchronized void initBootstrap() {
		// A bootstrap whose group is shutting down is rebuilt, so a connect after shutdown() gets
		// a working event loop.
		if (bootstrap != null && !group.isShuttingDown()) {
			return;
		}
		group = new NioEventLoopGroup(1);
		bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
				.option(ChannelOption.TCP_NODELAY, true)
				.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
				.handler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						// Inbound bytes pass the length decoder, then gzip decode, then the
						// handler; outbound strings go the other way, gzip encode and then the
						// 4-byte length prefix. The decoder strips the 4 length bytes (last
						// argument 4). A declared length over 4 MiB raises an error, which
						// exceptionCaught logs before it closes the channel.
						ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(4 * 1024 * 1024, 0, 4, 0, 4),
								new LengthFieldPrepender(4), new GzipTextCodec(), new InboundHandler());
					}
				});
	}

	/** Blocks until connected or failed, so callers run it off the main thread. */
	public void connect() {
		initBootstrap();
		String server = MapUtil.getMetaDataStringApplication("CARDGAME_SERVER", null);
		if (server == null || server.lastIndexOf(':') < 0) {
			GameLog.log("CARDGAME_SERVER not set");
			return;
		}
		// The last colon splits the value, so for host:9000 the port is 9000 and everything before
		// the colon is the host. A port that is not a number throws and lands in the catch below.
		int colon = server.lastIndexOf(':');
		try {
			Channel ch = bootstrap.connect(server.substring(0, colon),
					Integer.parseInt(server.substring(colon + 1))).sync().channel();
			// Stored only after sync() returned, so request() never writes to a channel that
			// failed to connect.
			channel = ch;
			MessageReceived.getInstance().MessageCallBack(new Message(CommandId.Socket, "{}").toString());
		} catch (Exception e) {
			GameLog.log("connect failed: " + e);
		}
	}

	/** Writes asynchronously; a request while not connected is dropped. */
	public void request(int cid, Map map) {
		Channel ch = channel;
		if (ch != null && ch.isActive()) {
			ch.writeAndFlush(new Message(cid, JSON.toJSONString(map)).toString());
		} else {
			GameLog.log("not connected, dropped " + cid);
		}
	}

	public void close() {
		Channel ch = channel;
		channel = null;
		if (ch != null) {
			ch.close();
		}
	}

	public synchronized void shutdown() {
		close();
		if (group != null) {
			group.shutdownGracefully();
		}
		bootstrap = null;
	}

	private static class GzipTextCodec extends MessageToMessageCodec<ByteBuf, String> {
		@Override
		protected void encode(ChannelHandlerContext ctx, String msg, List<Object> out) {
			out.add(Unpooled.wrappedBuffer(GzipCodec.compress(msg.getBytes(UTF8))));
		}

		@Override
		protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) {
			byte[] data = GzipCodec.decompress(ByteBufUtil.getBytes(msg));
			// A frame that gives no decompressed bytes produces no output, so it never reaches
			// InboundHandler.
			if (data != null) {
				out.add(new String(data, UTF8));
			}
		}
	}

	private class InboundHandler extends SimpleChannelInboundHandler<String> {
		@Override
		protected void channelRead0(ChannelHandlerContext ctx, String msg) {
			MessageReceived.getInstance().MessageCallBack(msg);
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) {
			// close() clears the field before closing, so a deliberate close still reports failure
			// here. An old channel that goes inactive after a newer one was stored leaves the flag
			// alone.
			if (channel == null || channel == ctx.channel()) {
				SocketisSuccess.getInstance().setSuccess(false);
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			GameLog.log("socket error: " + cause);
			ctx.close();
		}
	}
}
