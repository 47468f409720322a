package cn.vellavex.ttlib.http.retrofit.observer;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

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
     * With this constructor the request is bound to no screen: its lifecycle is created and never
     * destroyed, so RxLife.as in RetrofitMethod lets the request run to its end.
     */
    public RootObserver() {
        LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        lifecycleOwner = () -> lifecycle;
    }
    @Override
    public Lifecycle getLifecycle() {
        // This hands back the lifecycle of the owner that was passed in, or the one created above.
        // RxLife reads it to dispose the request when that lifecycle ends.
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
