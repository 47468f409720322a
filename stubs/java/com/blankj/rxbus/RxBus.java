package com.blankj.rxbus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Replacement for RxBus (com.blankj.rxbus), written from the app's calls: it keeps the tagged
 * callbacks each subscriber registers until that subscriber unregisters. Nothing in the app posts
 * events, so no delivery is written.
 */
public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /**
     * The callback is only stored; unlike RxBus, nothing here ever calls onEvent.
     */
    public synchronized <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        subscriptions.add(new Subscription(subscriber, tag, callback));
    }

    /** Drops every callback of this subscriber; nothing happens for one that never subscribed. */
    public synchronized void unregister(Object subscriber) {
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            if (it.next().subscriber == subscriber) {
                it.remove();
            }
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback<?> callback;

        Subscription(Object subscriber, String tag, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = callback;
        }
    }
}
