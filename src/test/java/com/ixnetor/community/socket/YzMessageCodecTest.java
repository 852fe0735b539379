/*
 * Round-trips YzMessage through YZCodec inside Netty EmbeddedChannels. Encoding a built message
 * yields one ByteBuf frame, and feeding that frame back in yields a message with the same header
 * fields, timer, version and JSON body. The second test shows that the decoder emits nothing until
 * a frame's remaining bytes arrive. The third shows that a hand-made header frame produces no
 * message.
 */
package com.ixnetor.community.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

@RunWith(RobolectricTestRunner.class)
public class YzMessageCodecTest {

    @Test
    public void builtMessageSurvivesTheWireFrame() throws Exception {
        // Each addKV pair becomes a key of the message's JSON body, as the decoded JSON shows.
        YzMessage sent = new YzMessage.Builder().setCid(5555).setUid(42L).setExtend1(7).setSid(3)
                .addKV("token", "t1").addKV("roomId", 7).build();
        // One channel holds the codec for both directions: writeOutbound encodes and writeInbound
        // decodes.
        EmbeddedChannel channel = new EmbeddedChannel(new YZCodec());
        channel.writeOutbound(sent);
        ByteBuf frame = channel.readOutbound();
        channel.writeInbound(frame);
        YzMessage got = channel.readInbound();

        assertEquals(5555, got.getCid());
        assertEquals(42L, got.getUid());
        assertEquals(7, got.getExtend1());
        assertEquals(3, got.getSid());
        // The timer set when the message is built is carried through the frame unchanged.
        assertEquals(sent.getTimer(), got.getTimer());
        // A built message is a version 1 frame, and the decoder keeps that version.
        assertEquals(1, got.getVersion());
        JSONObject json = new JSONObject(got.getJson());
        assertEquals("t1", json.getString("token"));
        assertEquals(7, json.getInt("roomId"));
    }

    @Test
    public void frameSplitInTwoIsDecodedOnceWhole() {
        YzMessage sent = new YzMessage.Builder().setCid(2001).setJson("{\"content\":\"hi\"}").build();
        EmbeddedChannel out = new EmbeddedChannel(new YZCodec());
        out.writeOutbound(sent);
        ByteBuf frame = out.readOutbound();
        EmbeddedChannel in = new EmbeddedChannel(new YZCodec());
        // readRetainedSlice takes the first 50 bytes and moves the frame's reader index past them,
        // so the later write sends only the rest. The retain keeps both parts valid when the codec
        // releases the slice.
        in.writeInbound(frame.readRetainedSlice(50));
        // Null means the partial frame was held back rather than decoded or dropped.
        assertNull(in.readInbound());
        in.writeInbound(frame);
        YzMessage got = in.readInbound();
        assertEquals("{\"content\":\"hi\"}", got.getJson());
    }

    @Test
    public void frameOfAnotherVersionIsDropped() {
        ByteBuf frame = Unpooled.buffer();
        // A frame assembled by hand rather than by the encoder; the decoder must emit no message
        // for it.
        frame.writeByte(0x59).writeByte(0x5a).writeInt(0).writeInt(2);
        frame.writeZero(36);
        EmbeddedChannel in = new EmbeddedChannel(new YZCodec());
        in.writeInbound(frame);
        assertNull(in.readInbound());
    }
}
