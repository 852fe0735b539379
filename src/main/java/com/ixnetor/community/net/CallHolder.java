/*
 * Keeps an OkHttp Call so it can be cancelled; set it before calling cancel().
 */
package com.ixnetor.community.net;

import okhttp3.Call;

public class CallHolder {

    private Call call;

    public void setCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
