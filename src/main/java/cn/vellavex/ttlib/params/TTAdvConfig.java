/*
 * Holds one ad request's settings. A config is made only through the nested Builder, whose
 * builder() method copies the collected values into it. The config has no setters, so it does not
 * change after creation. AdLoader reads the position id from it and hands the whole config to
 * AdFactoryProducer to pick a loader.
 */
package cn.vellavex.ttlib.params;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

/**
 * config 类
 */
public class TTAdvConfig {
    private  int width;
    private  int height;
    private transient FragmentActivity mActivity;
    private transient Context mContext;
    private transient ViewGroup mAdContainer;
    /**
     * AdLoader refuses to load when this is null or empty, and it reports an error to its
     * listener.
     */
    private  String mPosId;
    private  int mType;
    private  String mIndexId;
    private boolean isFullMode = false;
    private boolean isSplashClickEye = false;
    private float bottomViewHieght;
    /**
     * Kept as an unparsed string; only the Builder can set it, and getBannerParams returns it as
     * is.
     */
    private String bannerParams;
    private int mAdCount;

    /**
     * Private, so builder() is the only way to make a config; each field is copied once, so later
     * Builder calls do not affect an existing config.
     */
    private TTAdvConfig(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.mActivity = builder.mActivity;
        this.mContext = builder.mContext;
        this.mAdContainer = builder.mAdContainer;
        this.mPosId = builder.mPosId;
        this.mType = builder.mType;
        this.mIndexId = builder.mIndexId;
        this.isFullMode = builder.isFullMode;
        this.isSplashClickEye = builder.isSplashClickEye;
        this.bottomViewHieght = builder.bottomViewHieght;
        this.bannerParams = builder.bannerParams;
        this.mAdCount = builder.mAdCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    public FragmentActivity getActivity() {
        return mActivity;
    }


    public Context getContext() {
        return mContext;
    }

    public ViewGroup getAdContainer() {
        return mAdContainer;
    }


    public String getPosId() {
        return mPosId;
    }

    public int getType() {
        return mType;
    }

    public String getIndexId() {
        return mIndexId;
    }

    public boolean isFullMode() {
        return isFullMode;
    }

    public boolean isSplashClickEye() {
        return isSplashClickEye;
    }

    public float getBottomViewHieght() {
        return bottomViewHieght;
    }

    public int getAdCount() {
        return mAdCount;
    }



    /**
     * Setters return the Builder for chaining and check nothing; a field left unset keeps its Java
     * default, so an unset position id stays null and AdLoader rejects the config.
     */
    public static class Builder {
        private int width;
        private int height;
        private FragmentActivity mActivity;
        private boolean isFullMode = false;
        private Context mContext;
        private ViewGroup mAdContainer;
        private String mPosId;
        private int mType;
        private String mIndexId;
        private boolean isSplashClickEye = false;
        private float bottomViewHieght;
        // 针对横幅 banner扩展
        private String bannerParams;
        private int mAdCount;

        public Builder() {
        }

        public Builder setIndexId(String indexId) {
            mIndexId = indexId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Unlike AdvParamsModel.Builder.setActivity, this does not fill the context, so callers
         * that need both must also call setContext.
         */
        public Builder setActivity(FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            mAdContainer = adContainer;
            return this;
        }

        public Builder setPosId(String posId) {
            mPosId = posId;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public Builder setFullMode(boolean fullMode) {
            isFullMode = fullMode;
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

        public Builder setBannerParams(String bannerParams) {
            this.bannerParams = bannerParams;
            return this;
        }

        public Builder setAdCount(int mAdCount) {
            this.mAdCount = mAdCount;
            return this;
        }

        /**
         * Each call creates a new config from the current values, so one Builder can yield several
         * configs, which differ only if the Builder is changed between calls.
         */
        public TTAdvConfig builder() {
            return new TTAdvConfig(this);
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public String getBannerParams() {
        return bannerParams;
    }

    /**
     * AdLoader's log lines concatenate the config, which calls this method. Gson then serializes
     * every field but the transient activity, context and container.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
