// Stand-in for Twitter Kit (Result): a call's data and its HTTP response.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;
    public final okhttp3.Response response;

    public Result(T data, okhttp3.Response response) {
        this.data = data;
        this.response = response;
    }
}
