package com.ixnetor.community.mvp.callback;

import java.util.HashMap;
import java.util.Map;

import rx.c.b_2;

/**
 * @类名:CallbackRegistry 相当于eventBUS
 */
public class CallbackRegistry {

    private Map<String, b_2> subscribers = new HashMap<>();

    /**
     * Holds one callback per event type. Registering the same type again replaces the earlier
     * callback.
     */
    public void register(String eventType, b_2<?> callback) {
        subscribers.put(eventType, callback);
    }

    public void unregister(String eventType) {
        subscribers.remove(eventType);
    }

    public <T> void dispatch(String eventType, T data) {
        b_2 callback = subscribers.get(eventType);
        // Events of a type with no callback registered are dropped.
        if (callback != null) {
            rx.a_2.a(data).a(rx.a.a.a_2.a()).a(callback);
        }
    }
}
