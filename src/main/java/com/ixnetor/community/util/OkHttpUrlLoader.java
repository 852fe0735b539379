/*
 * Plugs OkHttp into Glide as the loader from GlideUrl to InputStream. Factory.build hands its
 * client to each new loader. Each call to getResourceFetcher creates a fresh OkHttpStreamFetcher
 * for one request and ignores the requested width and height. Factories made with the no-argument
 * constructor share one lazily created client.
 */
package com.ixnetor.community.util;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(client, model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile OkHttpClient internalClient;
        private OkHttpClient client;
        /**
         * Double-checked locking on the volatile field creates the shared client once, even when
         * factories are constructed from several threads.
         */
        private static OkHttpClient getSharedClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }

            return internalClient;
        }
        /**
         * Passes the shared client to the other constructor, so all default factories reuse one
         * connection pool.
         */
        public Factory() {
            this(getSharedClient());
        }


        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context,
                                                        GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
