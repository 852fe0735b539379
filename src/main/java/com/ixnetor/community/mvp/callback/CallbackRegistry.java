/*
 * Holds at most one callback per event name and delivers data to it on the Android main thread.
 * Registering a name again replaces the earlier callback, and dispatching a name that has no
 * callback drops the data.
 */
package com.ixnetor.community.mvp.callback;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @类名:CallbackRegistry 相当于eventBUS
 */
public class CallbackRegistry {

    private Map<String, Action1> subscribers = new HashMap<>();

    public void register(String eventType, Action1<?> callback) {
        subscribers.put(eventType, callback);
    }

    public void unregister(String eventType) {
        subscribers.remove(eventType);
    }

    public <T> void dispatch(String eventType, T data) {
        Action1 callback = subscribers.get(eventType);
        if (callback != null) {
            Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }
}
