/*
 * Loads an image URL for Glide through OkHttp as a blocking call and hands back the response body
 * as a length-checked stream. loadStream copies the GlideUrl's headers into the request and keeps
 * the body in a field before checking the status. It throws IOException for a non-success code.
 * cleanup later closes both the stream and the body.
 */
package com.ixnetor.community.util;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher {
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    /**
     * Holds the body, not the Response; the local variable of the same name in loadStream is the
     * full Response.
     */
    private ResponseBody response;

    @Override
    public Object loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }


    public InputStream loadStream(Priority priority) throws Exception {

        Request.Builder requestBuilder = new Request.Builder()
                .url(glideUrl.toStringUrl());

        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Response response = client.newCall(request).execute();
        // Storing the body before the status check lets cleanup close it even when that check
        // throws.
        this.response = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }
        // OkHttp reports -1 here when the server sends no length.
        long contentLength = this.response.contentLength();
        stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);

        return stream;
    }

    @Override
    public void cleanup() {
        // An IOException while closing the stream is ignored so the body below still gets closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) { }

        if (response != null) {
            response.close();
        }
    }

    @Override
    public String getId() {
        // Glide's cache key for the URL serves as this fetch's identity.
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        // The running request is not cancelled here.
    }
}
