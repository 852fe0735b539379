/*
 * Wraps another RequestBody so that every chunk written to the network also reports progress.
 * writeTo wraps the sink, and the delegate writes through it. Each write adds its byte count and
 * calls the listener.
 */
package com.ixnetor.community.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * 功能：支持进度监听的RequestBody
 */
public class ProgressRequestBody extends RequestBody {
    private RequestBody delegate;
    private ProgressListener listener;
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call wraps the sink it is given, so a second write (a retry) reaches the new
        // connection and counts its bytes from 0.
        this.sink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(this.sink);
        this.sink.flush();//刷新,不能少,保证可以全部写入到server
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Zero means the length has not been fetched yet; an unknown length of -1 is
                // fetched once and never equals bytesWritten, so done stays false for such bodies.
                if (contentLength == 0) {
                    //避免多次获取内容长度
                    contentLength = ProgressRequestBody.this.contentLength();
                }
                bytesWritten += byteCount;
                // For a 1000-byte body written as 600 then 400 bytes, the listener gets (600,
                // 1000, false) then (1000, 1000, true), on the thread running writeTo.
                listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
