/*
 * Acts as the last inbound handler of the socket pipeline, relaying connection state and decoded
 * YzMessage objects to a SocketStateCallback. The callback is set in the constructor and dropped
 * on the first channelInactive. After that, later reads, exceptions and disconnects are no longer
 * reported, so onDisconnected fires at most once per handler.
 */
package com.ixnetor.community.socket;

import com.ixnetor.community.util.Logger;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class MessageHandler extends SimpleChannelInboundHandler<YzMessage> {

	private SocketStateCallback listener;

	public interface HeartBeatCreator {
		YzMessage heartbeat();
	}

	public MessageHandler(SocketStateCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, YzMessage msg) throws Exception {
		if (msg != null && listener != null) {
			listener.onReceiveMessage(msg);
		}
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		super.channelInactive(ctx);
		// The listener is copied and cleared before it is called, so any event raised during that
		// call already sees null.
		SocketStateCallback callback = listener;
		listener = null;
		if (callback != null) {
			callback.onDisconnected(ctx.channel());
		}
	}

	@Override
	public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
		super.handlerRemoved(ctx);
		Logger.logWarn("handlerRemoved");
		// Removing this handler also closes its channel.
		ctx.close();
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		// super passes the exception to the next handler before the callback sees it.
		super.exceptionCaught(ctx, cause);
		if (listener != null) {
			listener.hasException(cause);
			Logger.logWarn("捕获到到连接异常：" + cause.toString());

		}
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		super.channelActive(ctx);
		if (listener != null) {
			listener.onConnected(ctx.channel());
		}
	}

	/**
	 * The methods are package-private and abstract, so only subclasses in this package can
	 * implement them.
	 */
	public abstract static class SocketStateCallback {
		abstract void onConnected(Channel channel);

		abstract void hasException(Throwable cause);

		abstract void onDisconnected(Channel channel);

		abstract void onReceiveMessage(YzMessage msg);

	}

}
