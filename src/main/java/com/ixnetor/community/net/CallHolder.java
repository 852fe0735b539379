package com.ixnetor.community.net;

import c.e;

public class CallHolder {

    private e call;

    public void setCall(e call) {
        this.call = call;
    }

    /**
     * setCall must run first. With no call set, this throws NullPointerException.
     */
    public void cancel() {
        call.b();
    }
}
