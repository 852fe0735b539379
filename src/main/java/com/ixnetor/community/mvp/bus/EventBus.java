/*
 * A process-wide publish/subscribe bus keyed by event type. registerWithMode reads the event class
 * from the callback's generic Action1 interface and files a Subscription under that type's string
 * form. post looks up the same string from the message's runtime class and delivers to each
 * subscription on the thread its ThreadMode picks. typesBySubscriber lets unregister find a
 * callback's one list without scanning every type. Registration and removal are synchronized,
 * while post reads without locking through the concurrent map and copy-on-write lists.
 */
package com.ixnetor.community.mvp.bus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @类名:EventBus
 */

public class EventBus {
    /**
     * volatile so that the double-checked getInstance publishes a fully built bus to other
     * threads.
     */
    private static volatile EventBus instance;

    // 事件类型 -> 该类型的订阅列表
    private Map<String, CopyOnWriteArrayList<Subscription>> subscriptionsByType;
    // 订阅者 -> 其订阅的事件类型
    private Map<Action1, String> typesBySubscriber;

    //关键，不要随意暴露构造函数,防止客户端自己new对象
    private EventBus() {
        subscriptionsByType = new ConcurrentHashMap<>();
        typesBySubscriber = new ConcurrentHashMap<>();
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    // 默认在发送事件的线程回调
    public void register(Action1<?> callback) {
        registerWithMode(callback, ThreadMode.PostThread);
    }

    /**
     * The callback's first directly implemented interface must be a parameterized Action1, as with
     * an anonymous class, or the cast or index fails. Matching is by string: a Class argument such
     * as Foo gives the same text as new Foo().getClass(), so a posted subclass or a generic
     * argument such as List<String> never matches.
     */
    public synchronized void registerWithMode(Action1<?> callback, ThreadMode mode) {
        // 取回调接口的泛型参数作为事件类型
        Type[] faces = callback.getClass().getGenericInterfaces();
        ParameterizedType parameterizedType = (ParameterizedType) faces[0];
        Type messageType = parameterizedType.getActualTypeArguments()[0];
        CopyOnWriteArrayList<Subscription> subcribers = subscriptionsByType.get(messageType.toString());
        if (subcribers == null) {
            subcribers = new CopyOnWriteArrayList<>();
            subscriptionsByType.put(messageType.toString(), subcribers);
        }

        // 同一个订阅者不再重复注册
        if (!typesBySubscriber.containsKey(callback)) {
            subcribers.add(new Subscription(callback, mode));
            typesBySubscriber.put(callback, messageType.toString());
        }
    }

    public synchronized void unregister(Action1<?> callback) {
        String messageType = typesBySubscriber.get(callback);
        if (messageType == null) {
            return;
        }
        List<Subscription> subscriptions = subscriptionsByType.get(messageType);
        if (subscriptions == null || subscriptions.isEmpty()) {
            return;
        }
        int subscriptionSize = subscriptions.size();
        int index = -1;
        for (int i = 0; i < subscriptionSize; i++) {
            // Compares by reference, not equals, and stops at the first match.
            if (subscriptions.get(i).callback == callback) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            subscriptions.remove(index);
            // Dropping the empty list makes post's lookup return null for a type with no
            // subscribers.
            if (subscriptions.isEmpty()) {
                subscriptionsByType.remove(messageType);
            }
            typesBySubscriber.remove(callback);
        }
    }

    public void post(Object message) {
        Class<?> clazz = message.getClass();
        if (clazz != null) {
            List<Subscription> subscriptions = subscriptionsByType.get(clazz.toString());
            if (subscriptions != null && !subscriptions.isEmpty()) {
                // Iterating a copy-on-write list walks a snapshot, so callbacks that register or
                // unregister during delivery do not change this loop. PostThread calls back before
                // post returns; the other two modes queue delivery and return at once.
                for (Subscription subscription : subscriptions) {
                    switch (subscription.threadMode) {
                        case PostThread:
                            Observable.just(message).subscribe(subscription.callback);
                            break;
                        case MainThread:
                            Observable.just(message)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(subscription.callback);
                            break;
                        case Background:
                            Observable.just(message)
                                    .observeOn(Schedulers.io())
                                    .subscribe(subscription.callback);
                            break;
                    }
                }
            }
        }
    }
}
