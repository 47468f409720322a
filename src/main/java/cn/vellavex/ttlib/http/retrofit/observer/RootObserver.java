package cn.vellavex.ttlib.http.retrofit.observer;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/***
 *
 * @Describe：项目的基础观察者
 *
 */
public abstract class RootObserver<T> implements Observer<T>, LifecycleOwner {

    /**
     * This is the base observer for every RetrofitMethod call. Subclasses override only the
     * callbacks they need.
     */
    private static final String TAG = "RootObserver";

    //  与RxLife框架一起使用，实现对象的外部传入
    private LifecycleOwner lifecycleOwner;

    public RootObserver(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
    /**
     * With this constructor lifecycleOwner stays null, and getLifecycle then throws a
     * NullPointerException. That happens as soon as RxLife.as is applied in RetrofitMethod.
     */
    public RootObserver() {}
    @Override
    public Lifecycle getLifecycle() {
        // This hands back the owner that was passed in. RxLife reads it to dispose the request
        // when that lifecycle ends.
        return lifecycleOwner.getLifecycle();
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(T t) {}

    @Override
    public void onError(Throwable e) {
        // Errors are only logged by default. Subclasses must override this method to react to a
        // failure.
        Log.e(TAG, "onError: " + e.getMessage());
    }

    @Override
    public void onComplete() {}

}
