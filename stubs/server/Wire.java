/*
 * Stands in for the app maker's servers: the wire encodings the replacement API/IM server speaks,
 * written from what the client decodes (its Base64Codec alphabet, its YZCodec frame). Not part of the app.
 */
package server;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class Wire {
    /** The client's 64-character alphabet (index = 6-bit value); 'l' pads. */
    static final String ALPHABET = "a0AnNb9BoOc_CpPd-DqQe1ErRf8FsSg6GtTh3HuUi4IvVj2JwWk7KxX5LyYm#MzZ";

    private Wire() {}

    static String b64(byte[] in) {
        StringBuilder sb = new StringBuilder((in.length + 2) / 3 * 4);
        for (int i = 0; i < in.length; i += 3) {
            int n = in.length - i;
            int v = (in[i] & 0xff) << 16 | (n > 1 ? (in[i + 1] & 0xff) << 8 : 0) | (n > 2 ? in[i + 2] & 0xff : 0);
            sb.append(ALPHABET.charAt(v >>> 18 & 63)).append(ALPHABET.charAt(v >>> 12 & 63));
            sb.append(n > 1 ? ALPHABET.charAt(v >>> 6 & 63) : 'l').append(n > 2 ? ALPHABET.charAt(v & 63) : 'l');
        }
        return sb.toString();
    }

    /** A reply body as HttpClient reads it: Base64Codec over the URL-encoded JSON (or over the JSON alone). */
    static String body(String json, boolean urlEncode) {
        try {
            return b64((urlEncode ? URLEncoder.encode(json, "UTF-8") : json).getBytes(StandardCharsets.UTF_8));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One socket frame: the YZCodec header fields and the JSON body. */
    static final class Frame {
        int pid, version = 1, cid, sid, extend1, appversion;
        long uid, timer = System.currentTimeMillis();
        String json = "";

        Frame(int cid, long uid, int extend1, String json) {
            this.cid = cid;
            this.uid = uid;
            this.extend1 = extend1;
            this.json = json == null ? "" : json;
        }

        @Override
        public String toString() {
            return "Frame{cid=" + cid + ", uid=" + uid + ", extend1=" + extend1 + ", json=" + json + "}";
        }
    }

    /** 46-byte big-endian header (magic YZ) then UTF-8 JSON, both ways. */
    static final class FrameCodec extends ByteToMessageCodec<Frame> {
        @Override
        protected void encode(ChannelHandlerContext ctx, Frame f, ByteBuf out) {
            byte[] json = f.json.trim().isEmpty() ? new byte[0] : f.json.getBytes(StandardCharsets.UTF_8);
            out.writeByte(0x59).writeByte(0x5a).writeInt(f.pid).writeInt(f.version).writeInt(f.cid).writeInt(f.sid)
                    .writeInt(json.length).writeLong(f.uid).writeLong(f.timer).writeInt(f.extend1).writeInt(f.appversion)
                    .writeBytes(json);
        }

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            while (in.readableBytes() >= 46) {
                int start = in.readerIndex();
                if (in.getByte(start) != 0x59 || in.getByte(start + 1) != 0x5a) {
                    in.skipBytes(1);
                    continue;
                }
                int len = in.getInt(start + 18);
                if (len < 0) throw new io.netty.handler.codec.CorruptedFrameException("negative json length: " + len);
                if (in.readableBytes() < 46 + len) return;
                in.skipBytes(2);
                Frame f = new Frame(0, 0, 0, "");
                f.pid = in.readInt();
                f.version = in.readInt();
                f.cid = in.readInt();
                f.sid = in.readInt();
                in.readInt();
                f.uid = in.readLong();
                f.timer = in.readLong();
                f.extend1 = in.readInt();
                f.appversion = in.readInt();
                byte[] json = new byte[len];
                in.readBytes(json);
                f.json = new String(json, StandardCharsets.UTF_8);
                out.add(f);
            }
        }
    }
}
