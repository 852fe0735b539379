/*
 * Receives the bytes written so far, the total length and a done flag.
 */
package com.ixnetor.community.net;

/**
 * 功能：进度监听器
 */
public interface ProgressListener {
    void onProgress(long bytesWritten, long totalDownload, boolean done);
}
