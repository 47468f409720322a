/*
 * Wraps one ActiveHelper per activity and places its inflated container over the activity's
 * content area. getProxy builds a new proxy each call, and init inflates the container. After
 * that, show either reuses a content child tagged with WINDOW_ACTIVE_AD or adds the container full
 * size on top, and hide removes the tagged children. show and hide are private, so outside code
 * reaches only init and release.
 */
package cn.vellavex.ttlib.proxy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * @Description 插屏广告
 */
public class ActiveManager {

    /**
     * Tag that marks the ad container among the content children; show and hide compare it by
     * reference (==), so only this same String instance matches.
     */
    private static String WINDOW_ACTIVE_AD = "window_active_ad";

    public static ActiveContainerProxy getProxy(Activity activity) {
        return new ActiveContainerProxy(activity);
    }

    /**
     * 插屏广告代理
     */
    public static class ActiveContainerProxy {

        private Activity mActivity;
        private ActiveHelper mHelper;

        public ActiveContainerProxy(Activity act) {
            this.mActivity = act;
            // Every callback method here has an empty body, so status events have no effect in
            // this proxy.
            mHelper = new ActiveHelper(new ActiveHelper.ActiveStatusCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {

                }

                @Override
                public void onTimeOut() {

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }


        public void init() {
            mHelper.init(mActivity);
        }

        public void release() {
            mHelper.release();
        }


        private void show() {
            FrameLayout adContainer = null;
            // 找到当前activity的frameLayout android.R.id.content
            ViewGroup contentView = mActivity.findViewById(android.R.id.content);
            if (contentView == null) {
                contentView = (FrameLayout) mActivity.getWindow().getDecorView();
            }

            if (contentView != null) {
                for (int i = 0; i < contentView.getChildCount(); i++) {
                    View childView = contentView.getChildAt(i);
                    if (childView.getTag() == WINDOW_ACTIVE_AD) {
                        adContainer = (FrameLayout) childView;
                        break;
                    }
                }
            }

            // No tagged child was found, so the helper's container is tagged, added at
            // MATCH_PARENT, raised above its siblings and made clickable so touches do not reach
            // the views beneath it. A second show then finds it by tag and takes the else branch,
            // clearing its children instead of adding it again.
            if (adContainer == null) {
                //初始化
                adContainer = mHelper.getActiveContainer();
                adContainer.setTag(WINDOW_ACTIVE_AD);
                contentView.addView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                adContainer.bringToFront();
                adContainer.setClickable(true);

            } else {
                adContainer.removeAllViews();
            }

            //显示插屏广告
            mHelper.show(true);
        }


        private void hide() {
            ViewGroup contentView = mActivity.findViewById(android.R.id.content);
            if (contentView == null) {
                contentView = (ViewGroup) mActivity.getWindow().getDecorView();
            }

            if (contentView != null) {
                // Removes each child that carries the tag; show adds the container only when no
                // tagged child exists.
                for (int i = 0; i < contentView.getChildCount(); i++) {
                    View childView = contentView.getChildAt(i);
                    if (childView.getTag() == WINDOW_ACTIVE_AD) {
                        contentView.removeView(childView);
                    }
                }
            }
        }
    }

}
