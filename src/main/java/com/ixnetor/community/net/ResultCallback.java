/*
 * Routes both main-thread success results and direct deliver() calls to onResult; isDelivered
 * tells which path produced the latest result.
 */
package com.ixnetor.community.net;

public abstract class ResultCallback<T> extends MainThreadCallback<T> {

    private boolean delivered;


    @Override
    public void mainThreadOnSuccess(T result) {
        delivered = false;
        onResult(result);
    }


    public void deliver(T result) {
        delivered = true;
        onResult(result);
    }


    public boolean isDelivered() {
        return delivered;
    }

    public abstract void onResult(T result);

}
