/*
 * The wrapping observer joins the lifecycle's observers only in onSubscribe, after it has kept the
 * Disposable, so ON_DESTROY always finds one to dispose; it leaves the lifecycle again on error or
 * completion.
 */
package com.rxjava.rxlife;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Replacement for RxLife (com.rxjava.rxlife), written from the app's calls: {@code as(owner)} ties
 * a subscription to the owner's lifecycle, which disposes it on ON_DESTROY. Subscribe on the main
 * thread (the lifecycle is not thread-safe).
 */
public final class RxLife {

    public static <T> ObservableConverter<T, ObservableLife<T>> as(final LifecycleOwner owner) {
        final Lifecycle lifecycle = owner.getLifecycle();
        return new ObservableConverter<T, ObservableLife<T>>() {
            @Override
            public ObservableLife<T> apply(Observable<T> upstream) {
                return new ObservableLife<>(upstream, lifecycle);
            }
        };
    }

    public static final class ObservableLife<T> {
        private final Observable<T> upstream;
        private final Lifecycle lifecycle;

        ObservableLife(Observable<T> upstream, Lifecycle lifecycle) {
            this.upstream = upstream;
            this.lifecycle = lifecycle;
        }

        /** Does not subscribe when the owner is already destroyed. */
        public void subscribe(Observer<? super T> downstream) {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            upstream.subscribe(new LifeObserver<T>(downstream, lifecycle));
        }
    }

    /** Forwards every call downstream until the lifecycle ends or the stream terminates. */
    private static final class LifeObserver<T> implements Observer<T>, LifecycleEventObserver {
        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;
        private Disposable upstream;

        LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            lifecycle.addObserver(this);
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            lifecycle.removeObserver(this);
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            lifecycle.removeObserver(this);
            downstream.onComplete();
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                lifecycle.removeObserver(this);
                upstream.dispose();
            }
        }
    }
}
