/*
 * Inflates a full-screen ad container from a layout and switches it between VISIBLE and GONE.
 * ActiveManager's proxy calls init, reads the container to attach it to the activity, then calls
 * show. init must run before show, otherwise show throws NullPointerException.
 */
package cn.vellavex.ttlib.proxy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.vellavex.ttlib.R;

/**
 * @Description 提供插屏广告工具类
 */
public class ActiveHelper {
    private FrameLayout mActiveContainer;
    //插屏广告状态监听器
    private ActiveStatusCallback mCallback;

    public ActiveHelper(ActiveStatusCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 初始化，在 activity oncreate 或者需要的地方调用
     *
     * @param activity
     */
    public void init(Context activity) {
        // Inflated without a parent, so the root's XML layout params are dropped; ActiveManager
        // supplies MATCH_PARENT params when it adds the view.
        mActiveContainer = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.tt_activity_active_ad_container, null);
    }


    public void release() {
        mCallback = null;
        mActiveContainer = null;
    }


    public void show(boolean isFullSlide) {
        mActiveContainer.setVisibility(isFullSlide ? View.VISIBLE : View.GONE);
    }


    /**
     * 得到插屏广告视图
     */
    public FrameLayout getActiveContainer() {
        return mActiveContainer;
    }


    public interface ActiveStatusCallback {
        void onShow();

        void onHide();

        void onTimeOut();

        void onError(int code, String msg);
    }
}
