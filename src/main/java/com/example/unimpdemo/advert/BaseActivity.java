package com.example.unimpdemo.advert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.h5lib.statusbar.StatusBarUtils;
import cn.vellavex.util.Lg;

import com.example.unimpdemo.app.UniApp;
import com.umeng.analytics.MobclickAgent;

/**
 * Sets mContext and mActivity to itself, hands any intent extras to getBundleExtras, applies the
 * status-bar style, then calls initData. Subclasses can rely on fields read from extras being set
 * before initData runs. Resume and pause are reported to MobclickAgent. Activity results that
 * carry data are passed on to callBackResult.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "CommonActivity";
    /**
     * Both fields point at this activity and stay null until onCreate runs.
     */
    protected AppCompatActivity mActivity;
    protected Context mContext;
    /**
     * uniMp小程序调用广告后，用于回传结果的回调
     */
    protected static final String EXAM_DCUNIMPJSCALLBACK = "exam_dcunimpjscallback";
    /**
     * Intent extra key for the advert-type string.
     */
    protected static final String EXAM_ADV_TYPE = "exam_adv_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Extras are read before initData, so subclass fields taken from them are ready when the
        // advert loads.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            getBundleExtras(bundle);
        }
        // With the default false, the status-bar text is not black.
        setStatusBarTextColorBlack(isToolbarTextBlack());
        initData(savedInstanceState);
    }

    protected void setStatusBarTextColorBlack(boolean isBlack) {
        StatusBarUtils.setFullView(this).setTextBlack(isBlack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    protected boolean isLogined() {
        return UniApp.isLogin();
    }

    protected boolean isVip() {
        return UniApp.isVip();
    }

    protected int dp2px(float dp_value) {
        // For example, 10dp at density 3.0 gives 30px, and the int cast truncates 2.7 to 2. It
        // needs mContext, so call it only after onCreate.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_value, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lg.e(TAG, "onActivityResult() ,common  requestCode = " + requestCode + " ; resultCode = " + resultCode);
        // Results without data are skipped, so callBackResult never receives a null Intent.
        if (data != null) {
            callBackResult(requestCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void getBundleExtras(Bundle bundle) {
    }

    protected boolean isToolbarTextBlack() {
        return false;
    }

    protected void callBackResult(int requestCode, Intent data) {
    }

    /**
     * Runs once per onCreate, after extras and the status bar are set up.
     */
    protected abstract void initData(Bundle savedInstanceState);
}
