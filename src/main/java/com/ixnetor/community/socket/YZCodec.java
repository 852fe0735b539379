/*
 * Netty codec for the socket protocol, where each frame is a 46-byte big-endian header followed by
 * a UTF-8 JSON body whose byte length the header carries. encode writes the YzMessage fields in a
 * fixed order and then the body. decode waits for a whole header, slides forward one byte at a
 * time until the two marker bytes match, and hands version-1 frames to decodeFromVersion_1, which
 * rewinds to the frame start until the full body has arrived.
 */
package com.ixnetor.community.socket;

import com.ixnetor.community.util.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;
import io.netty.handler.codec.CorruptedFrameException;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class YZCodec extends ByteToMessageCodec<YzMessage> {

    @Override
    protected void encode(ChannelHandlerContext ctx, YzMessage msg, ByteBuf out) throws Exception {


        if (msg == null)
            return;

        // Counts UTF-8 bytes, not characters: ten characters including one two-byte character give
        // 11; a blank JSON writes length 0 and no body.
        int length = 0;
        if (StringUtils.isNotBlank(msg.getJson())) {
            length = msg.getJson().getBytes("utf-8").length;
        }
        ByteBuf byteBuf = Unpooled.buffer();
        // 协议头
        byteBuf.writeByte(0x59);
        byteBuf.writeByte(0x5a);
        // 包
        byteBuf.writeInt(msg.getPid());
        // 版本
        byteBuf.writeInt(msg.getVersion());
        // 命令
        byteBuf.writeInt(msg.getCid());
        byteBuf.writeInt(msg.getSid());

        // json字节大小
        byteBuf.writeInt(length);

        // userid
        byteBuf.writeLong(msg.getUid());
        byteBuf.writeLong(msg.getTimer());
        byteBuf.writeInt(msg.getExtend1());
        byteBuf.writeInt(msg.getAppversion());


        // json
        if (StringUtils.isNotBlank(msg.getJson())) {
            byteBuf.writeBytes(msg.getJson().getBytes("utf-8"));
        }

        out.writeBytes(byteBuf);


    }


    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // 可读字节数不足一个包头时等待更多数据
        if (in.readableBytes() < 46) {
            // 46 = 2 marker bytes + seven 4-byte ints + two 8-byte longs, the header encode
            // writes.
            return;
        } else {
            // The mark sits at the frame start, and decodeFromVersion_1 rewinds to it when the
            // body is incomplete, so the whole frame is parsed again once more bytes arrive.
            in.markReaderIndex();
            int magic1 = in.readUnsignedByte();
            int magic2 = in.readUnsignedByte();
            // On a mismatch only one byte is consumed; because the reader index moved,
            // ByteToMessageDecoder calls decode again, so the marker search continues at the next
            // offset.
            if (magic1 != 89 || magic2 != 90) {//读取协议头标志
                in.resetReaderIndex();
                in.skipBytes(1);
                return;
            }
            int pid = in.readInt();
            int version = in.readInt();
            switch (version) {
                case 1:
                    decodeFromVersion_1(in, version, pid, out);
                    break;
                default:
                    Logger.logDebug("YZsocket版本号不能识别");
                    break;
            }
        }


    }

    /**
     * Two lowercase hex digits per byte, masked to 0..255 first: byte -1 gives ff and byte 5 gives
     * 05; null or empty input returns null.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }

            stringBuilder.append(hv);
        }

        return stringBuilder.toString();

    }

    private void decodeFromVersion_1(ByteBuf buffer, int version, int packet, List<Object> out)
            throws UnsupportedEncodingException {
        int cmd = buffer.readInt();
        int sid = buffer.readInt();
        int length = buffer.readInt();
        long uid = buffer.readLong();
        long timestamp = buffer.readLong();
        int reserve = buffer.readInt();
        int appversion = buffer.readInt();
        // A negative length cannot describe a frame, so all buffered bytes are dropped and the
        // error goes up the pipeline.
        if (length < 0) {
            buffer.skipBytes(buffer.readableBytes());
            throw new CorruptedFrameException("negative json length: " + length);
        }
        if (length > buffer.readableBytes()) {
            buffer.resetReaderIndex();
            return;
        }
        byte[] json = new byte[length];
        buffer.readBytes(json);
        out.add(new YzMessage.Builder()
                .setVersion(version)
                .setCid(cmd)
                .setExtend1(reserve)
                .setSid(sid)
                .setAppversion(appversion)
                .setUid(uid)
                .setPid(packet)
                .setTimer(timestamp)
                .setJson(new String(json, "utf-8")).build());
    }

}
