/*
 * Round-trips a JSON reply that contains non-ASCII characters through Base64Codec encoding and
 * decoding and expects the exact text back, so the codec must keep multibyte characters intact.
 */
package com.ixnetor.community.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64CodecTest {
    @Test
    public void encodedReplyDecodesToTheSameText() {
        String json = "{\"code\":1,\"msg\":\"ok\",\"nick\":\"\u5c0f\u660e\"}";
        assertEquals(json, Base64Codec.decodeString(Base64Codec.encodeString(json)));
    }
}
