/*
 * Lazily builds a default OkHttpClient on the first call and returns it afterwards.
 */
package com.ixnetor.community.util;

import okhttp3.OkHttpClient;

public class OkHttpClientHolder {

    private static OkHttpClient client;
    public static OkHttpClient getClient(){
        if(client==null){
            client = new OkHttpClient.Builder().build();
        }
        return client;
    }
}
