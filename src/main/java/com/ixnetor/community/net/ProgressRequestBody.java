package com.ixnetor.community.net;

import c.ab;
import c.v;

import d.l;
import d.r;

import java.io.IOException;

/**
 * 功能：支持进度监听的RequestBody
 */
public class ProgressRequestBody extends ab {
    private ab delegate;
    private ProgressListener listener;
    private d.d_2 sink;

    public ProgressRequestBody(ab delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public v a() {
        return delegate.a();
    }

    @Override
    public long b() throws IOException {
        return delegate.b();
    }

    @Override
    public void a(d.d_2 sink) throws IOException {
        // Only the first call's sink is wrapped. Later calls write into that same buffered sink,
        // and its byte count is not reset.
        if (this.sink == null) {
            this.sink = l.a(wrapSink(sink));
        }
        delegate.a(this.sink);
        // Without this flush, bytes still in the buffer would not reach the server, and the last
        // progress call would not be made.
        this.sink.flush();//刷新,不能少,保证可以全部写入到server
    }

    private r wrapSink(r sink) {
        return new d.g(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void a_(d.c_2 source, long byteCount) throws IOException {
                // Bytes are passed on first, so progress only ever counts bytes already handed
                // downstream.
                super.a_(source, byteCount);
                // The length is read lazily on the first write. If the delegate reports 0, it is
                // read again on every write.
                if (contentLength == 0) {
                    //避免多次获取内容长度
                    contentLength = ProgressRequestBody.this.b();
                }
                bytesWritten += byteCount;
                // For a 1000-byte body written as 400 then 600 bytes, the calls are (400, 1000,
                // false) and then (1000, 1000, true). If the length is negative, done never
                // becomes true.
                listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
