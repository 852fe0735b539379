/*
 * Receives the result of BitmapCompressor.compress; success is false when compression failed.
 */
package com.ixnetor.community.helper.chatmedia;

public interface CompressCallback {
    void onCompressed(boolean success);
}
