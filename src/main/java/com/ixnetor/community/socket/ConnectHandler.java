/*
 * Builds the Netty pipeline for each new socket channel. ConnectHandlerBuilder collects the state
 * callback, the heartbeat creator and the heartbeat interval, and build copies them into a handler
 * whose only constructor is private. initChannel chains YZCodec, read and write timeouts,
 * HeartBeatHandler and MessageHandler. The callback goes to MessageHandler, and the creator and
 * interval go to HeartBeatHandler.
 */
package com.ixnetor.community.socket;

import com.ixnetor.community.util.Logger;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;

import java.util.concurrent.TimeUnit;

public class ConnectHandler extends ChannelInitializer<SocketChannel> {
	private MessageHandler.SocketStateCallback listener;
	private MessageHandler.HeartBeatCreator heartBeatCreator;
	/**
	 * This is the writer-idle interval in milliseconds for HeartBeatHandler. It stays 0 if the
	 * builder never set it, and IdleStateHandler treats 0 as disabled.
	 */
	private int heartBeat;

	public static class ConnectHandlerBuilder {
		private MessageHandler.SocketStateCallback listener;
		private MessageHandler.HeartBeatCreator heartBeatCreator;
		private int heartBeat;

		public ConnectHandlerBuilder socketStateCallback(MessageHandler.SocketStateCallback callback) {
			this.listener = callback;
			return this;
		}

		public ConnectHandlerBuilder heartBeatDataCreator(MessageHandler.HeartBeatCreator creator) {
			this.heartBeatCreator = creator;
			return this;
		}

		public ConnectHandlerBuilder heartBeat(int heartBeat) {
			this.heartBeat = heartBeat;
			return this;
		}

		public ConnectHandler build() {
			ConnectHandler handler = new ConnectHandler();
			handler.listener = listener;
			handler.heartBeatCreator = heartBeatCreator;
			handler.heartBeat = heartBeat;
			return handler;
		}
	}

	private ConnectHandler() {
	}

	@Override
	protected void initChannel(final SocketChannel channel) throws Exception {
		ChannelPipeline pipeline = channel.pipeline();

		Logger.logWarn("初始化通道");
		// Inbound events pass these handlers in this order, and outbound writes pass them in
		// reverse. The timeout handlers take seconds, so 600 means ten minutes without a read, or
		// a write that stalls that long. The all-idle time of 0 turns that event off.
		pipeline.addLast(new YZCodec(),
				new ReadTimeoutHandler(600),// 超时断开处理
				new WriteTimeoutHandler(600),
				new HeartBeatHandler(heartBeatCreator, SocketConstant.IDLE_TIMEOUT_SECOND, heartBeat, 0, TimeUnit.MILLISECONDS),
				new MessageHandler(listener));
	}

}
