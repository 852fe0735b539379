/*
 * Turns Netty idle events into actions. When nothing has been written for the writer-idle time, it
 * sends a heartbeat built by the injected creator. When nothing has been read for the reader-idle
 * time, it drops the connection.
 */
package com.ixnetor.community.socket;

import com.ixnetor.community.util.Logger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public class HeartBeatHandler extends IdleStateHandler {
	private MessageHandler.HeartBeatCreator heartBeatCreator;

	public HeartBeatHandler(MessageHandler.HeartBeatCreator heartBeatCreator, long readerIdleTime, long writerIdleTime, long allIdleTime, TimeUnit unit) {
		super(readerIdleTime, writerIdleTime, allIdleTime, unit);
		this.heartBeatCreator = heartBeatCreator;
	}

	@Override
	protected void channelIdle(ChannelHandlerContext ctx, IdleStateEvent e) throws Exception {
		// super passes the event on to later handlers before this handler acts on it.
		super.channelIdle(ctx, e);
		if(ctx!=null){
			if (e.state() == IdleState.WRITER_IDLE) {
				YzMessage message = heartBeatCreator.heartbeat();
				Logger.logWarn("写入一个心跳:"+message.toString());
				// Writing through ctx starts at this handler, so the heartbeat travels outward
				// through the handlers before it, including YZCodec.
				ctx.writeAndFlush(message);
			}else if(e.state()== IdleState.READER_IDLE){
				Logger.logWarn("联网超时");
				ctx.disconnect();
				ctx.close();
			}
		}
	}
}
