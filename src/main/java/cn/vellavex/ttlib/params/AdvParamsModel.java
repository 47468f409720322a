/*
 * Carries the parameters for showing one ad: an activity or context, a container view, layout
 * flags and sizes, an AdvertModel and a position id. Values are gathered on the Builder and copied
 * into a model by build(), after which the model's own chainable setters change that instance in
 * place. The two sets of setters differ: only Builder.setActivity also fills the context, and
 * isSplashClickEye and bottomViewHieght can only be set through the Builder.
 */
package cn.vellavex.ttlib.params;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.http.model.AdvertModel;

/**
 * 广告参数model
 */
public class AdvParamsModel {

    private FragmentActivity mActivity;
    private Context mContext;
    private FrameLayout mContainer;
    /**
     * The false here is always replaced by the constructor with the Builder's value, which also
     * defaults to false.
     */
    private boolean isFullMode = false;
    private int mResId;
    private AdvertModel mModel;
    private int mAdvPosId;
    private boolean isSplashClickEye = false;
    private float bottomViewHieght;
    private int adCount;
    private float adViewWidth;
    private float adViewHeight;

    /**
     * Copies each Builder field once, so later Builder changes do not reach this model; because
     * the constructor is public, it can also be called with a Builder directly instead of through
     * build().
     */
    public AdvParamsModel(Builder builder) {
        this.mActivity = builder.mActivity;
        this.mContext = builder.mContext;
        this.mContainer = builder.mContainer;
        this.mResId = builder.mResId;
        this.mModel = builder.mModel;
        this.mAdvPosId = builder.mAdvPosId;
        this.isFullMode = builder.isFullMode;
        this.isSplashClickEye = builder.isSplashClickEye;
        this.bottomViewHieght = builder.bottomViewHieght;
        this.adCount = builder.adCount;
        this.adViewWidth = builder.adViewWidth;
        this.adViewHeight = builder.adViewHeight;
    }

    public AdvertModel getModel() {
        return mModel;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mContext;
    }

    public FrameLayout getContainer() {
        return mContainer;
    }

    public boolean isFullMode() {
        return isFullMode;
    }

    public int getResId() {
        return mResId;
    }

    public int getAdvPosId() {
        return mAdvPosId;
    }

    public boolean isSplashClickEye() {
        return isSplashClickEye;
    }

    public float getBottomViewHieght() {
        return bottomViewHieght;
    }



    /**
     * Fields left unset keep Java defaults: null for references, 0 for numbers and false for
     * flags.
     */
    public static class Builder {
        private FragmentActivity mActivity;
        private Context mContext;
        private FrameLayout mContainer;
        private boolean isFullMode = false;
        private int mResId;
        private AdvertModel mModel;
        private int mAdvPosId;
        private boolean isSplashClickEye = false;
        private float bottomViewHieght;
        private int adCount;
        private float adViewWidth;
        private float adViewHeight;

        public Builder() {
        }


        /**
         * A FragmentActivity is a Context, so this fills both fields; calling setContext
         * afterwards replaces only the context, while a setContext made before this call is
         * overwritten here.
         */
        public Builder setActivity(FragmentActivity activity) {
            mActivity = activity;
            mContext = activity;
            return this;
        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setContainer(FrameLayout container) {
            mContainer = container;
            return this;
        }

        public Builder setFullMode(boolean fullMode) {
            isFullMode = fullMode;
            return this;
        }

        public Builder setResId(int resId) {
            mResId = resId;
            return this;
        }

        public Builder setModel(AdvertModel model) {
            mModel = model;
            return this;
        }
        public Builder setAdvPosId(int advPosId) {
            mAdvPosId = advPosId;
            return this;
        }

        public Builder setSplashClickEye(boolean splashClickEye) {
            isSplashClickEye = splashClickEye;
            return this;
        }

        public Builder setBottomViewHieght(float bottomViewHieght) {
            this.bottomViewHieght = bottomViewHieght;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setAdViewWidth(float adViewWidth) {
            this.adViewWidth = adViewWidth;
            return this;
        }

        public Builder setAdViewHeight(float adViewHeight) {
            this.adViewHeight = adViewHeight;
            return this;
        }

        /**
         * Each call returns a new model from the Builder's current values, so one Builder can
         * produce several independent models.
         */
        public AdvParamsModel build() {
            return new AdvParamsModel(this);
        }
    }


    public int getAdCount() {
        return adCount;
    }

    /**
     * Mutates this model and returns it for chaining; any code holding the same instance sees the
     * new count.
     */
    public AdvParamsModel setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public float getAdViewWidth() {
        return adViewWidth;
    }

    public AdvParamsModel setAdViewWidth(float adViewWidth) {
        this.adViewWidth = adViewWidth;
        return this;
    }

    public float getAdViewHeight() {
        return adViewHeight;
    }

    public AdvParamsModel setAdViewHeight(float adViewHeight) {
        this.adViewHeight = adViewHeight;
        return this;
    }



    /**
     * Unlike Builder.setActivity, this leaves mContext unchanged, so after switching activities
     * the model still holds the earlier context.
     */
    public AdvParamsModel setActivity(FragmentActivity activity) {
        mActivity = activity;
        return this;
    }

    public AdvParamsModel setContext(Context context) {
        mContext = context;
        return this;
    }

    public AdvParamsModel setContainer(FrameLayout container) {
        mContainer = container;
        return this;
    }

    public AdvParamsModel setFullMode(boolean fullMode) {
        isFullMode = fullMode;
        return this;
    }

    public AdvParamsModel setResId(int resId) {
        mResId = resId;
        return this;
    }

    public AdvParamsModel setAdvPosId(int advPosId) {
        mAdvPosId = advPosId;
        return this;
    }

    public AdvParamsModel setModel(AdvertModel model) {
        mModel = model;
        return this;
    }
}
