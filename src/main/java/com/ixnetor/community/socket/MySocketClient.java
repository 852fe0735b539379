/*
 * Wraps one Netty client channel to a single ip and port. connect blocks until the TCP connection
 * is made, building a fresh NIO event loop group on each call and shutting it down again when the
 * attempt fails. send writes only while the channel is open, and releaseAllConnectResource closes
 * the channel and shuts the group down. The handler passed to connect supplies the channel
 * pipeline.
 */
package com.ixnetor.community.socket;

import com.ixnetor.community.util.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;

import org.apache.commons.lang.StringUtils;

public class MySocketClient {

    private String ip;
    private int port;
    private Channel channel;
    private NioEventLoopGroup loopGroup;

    public MySocketClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Port must match exactly and ip case-insensitively; the ip argument is dereferenced, so a
     * null one throws NullPointerException.
     */
    public boolean getHostHasConnect(int port, String ip) {
        return this.port == port && ip.equalsIgnoreCase(this.ip);
    }

    /**
     * True means the message was handed to writeAndFlush, which completes asynchronously, not that
     * the peer received it; when the channel is closed, any leftover channel object is closed
     * again and false is returned.
     */
    public boolean send(YzMessage message) {
        boolean isOk;
        if (isConnected()) {
            channel.writeAndFlush(message);
            Logger.logWarn("ssssocket写入一个消息到通道中" + message.toString());
            isOk = true;
        } else {
            Logger.logWarn("ssssocket写入消息发生异常");
            if (channel != null) {
                channel.disconnect();
                channel.close();
            }
            isOk = false;
        }
        return isOk;
    }

    public boolean connect(ConnectHandler connectHandler) {
        if (StringUtils.isEmpty(ip) || port == 0) {
            throw new RuntimeException("ip为空 或port == 0");
        }
        // Each call creates its own loop group, so callers that retry connect in a loop rely on
        // the failure branch below to shut each failed group down.
        loopGroup = new NioEventLoopGroup();
        Bootstrap b = new Bootstrap();
        b.group(loopGroup)
                .channel(NioSocketChannel.class)
                .handler(connectHandler);
        boolean connectSuccess;
        try {
            // sync() blocks the calling thread until the attempt finishes and rethrows its failure
            // into the catch.
            channel = b.connect(new InetSocketAddress(ip, port)).sync().channel();
            connectSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            connectSuccess = false;
        }
        if (!connectSuccess) {
            releaseAllConnectResource();
        }
        return connectSuccess;
    }

    public boolean isConnected() {
        // isWritable() turns false once Netty's outbound buffer passes its high-water mark, so it
        // is not consulted here: a backed-up but open channel still reads as connected.
        return channel != null && channel.isOpen();
    }

    public void releaseAllConnectResource() {
        Logger.logWarn("releaseAllConnectResource");
        if (channel != null) {
            channel.disconnect();
            channel.close();
        }
        if (loopGroup != null) {
            loopGroup.shutdownGracefully();
            loopGroup = null;
        }
    }
}
