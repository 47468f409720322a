/*
 * Hosts the uni mini program after the splash screen. On the first resume it waits up to about
 * five seconds for the mini program SDK, opens the app with URLConfig.UNI_ID, and registers
 * handlers for its events and for its closing. Events from the mini program trigger quit,
 * interstitial, full-screen and rewarded ads, banner clicks, storing VIP status, or clearing app
 * data. When no ad is shown, ad requests get "ad_finish" back through the JS callback. Two seconds
 * after opening, app details are sent to the mini program, and isEvent_quit links the quit event
 * to the close callback.
 */
package com.example.unimpdemo.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.AdvertUtils;
import cn.vellavex.util.Lg;

import com.alibaba.fastjson.JSONObject;
import com.blankj.rxbus.RxBus;
import com.example.unimpdemo.R;
import com.example.unimpdemo.advert.BaseActivity;
import com.example.unimpdemo.advert.CodeConstants;
import com.example.unimpdemo.advert.FullVideoAdvertContainer;
import com.example.unimpdemo.advert.NewInterctionAdsContainer;
import com.example.unimpdemo.advert.RewardAdsContainer;
import com.example.unimpdemo.app.UniApp;
import com.google.gson.Gson;
import com.juronghm.miaomiao.constants.URLConfig;
import com.umeng.analytics.AnalyticsConfig;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

import java.util.HashMap;

public class UniShell extends BaseActivity {
    private static final String TAG = "UniShell";
    private Handler mHandler = new Handler();
    IUniMP uniMP;
    /**
     * Only waitForSdk sets this. It stays false if the wait timed out, so the next onResume waits
     * again and calls openUniMP a second time.
     */
    boolean sdkInitialized = false;
    /**
     * The quit event sets this and nothing clears it; once it is true, the close callback leaves
     * finishing to exitApp.
     */
    private boolean isEvent_quit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lg.d("testOrder", "UniShell----onCreate()");
    }

    private void registerQuitAdvertEvent() {
        // Each "callback_result" event closes the mini program and finishes via exitApp; onDestroy
        // removes the subscription.
        RxBus.getDefault().subscribe(this, "callback_result", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String title) {
                Lg.d("testOrder", "UniShell   RxBus----onEvent()");
                exitApp();
            }
        });
    }

    @Override
    protected void initData(Bundle extras) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lg.d("testOrder", "UniShell----onResume()");

        // Once sdkInitialized is true, later resumes skip both the wait and the reopening of the
        // mini program.
        if (sdkInitialized) {
            return;
        }
        // 最多等待 5 秒，直到小程序 SDK 初始化完成
        count = 5;
        waitForSdk.run();
    }

    private int count;
    /**
     * Checks at once, then once per second on the main thread for at most 5 more tries, about 5
     * seconds in all, without blocking it. The mini program is opened even if setup is still not
     * done after that. onPause stops the wait; the next onResume starts it again.
     */
    private final Runnable waitForSdk = new Runnable() {
        @Override
        public void run() {
            sdkInitialized = DCUniMPSDK.getInstance().isInitialize();
            Lg.d("UniShell", "while isInitialize = " + sdkInitialized);
            // count-- compares first and then decrements. Starting from 5, the checks at 0 to 4
            // seconds re-post, and the one at 5 seconds falls through with count -1. When the SDK
            // is already initialized, the short-circuit skips the decrement entirely.
            if (!sdkInitialized && count-- > 0) {
                mHandler.postDelayed(this, 1000);
                return;
            }
            Lg.d("UniShell", "run isInitialize = " + sdkInitialized);
            initDCUniMPSdk();
        }
    };

    /**
     * Keeps the opened mini program under its appid; opening the same appid again replaces the
     * entry.
     */
    HashMap<String, IUniMP> mUniMPCaches = new HashMap<>();

    private void initDCUniMPSdk() {
        Lg.d("UniShell", "run here2");
        try {
            uniMP = DCUniMPSDK.getInstance().openUniMP(this, URLConfig.UNI_ID);
            mUniMPCaches.put(uniMP.getAppid(), uniMP);

            DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
                @Override
                public void onUniMPEventReceive(String appid, String event, Object content, DCUniMPJSCallback dcUniMPJSCallback) {
                    Lg.d("testOrder", "UniShell  onUniMPEventReceive appid:" + appid);
                    Lg.d("testOrder", "UniShell  onUniMPEventReceive event:" + event);
                    Lg.d("testOrder", "UniShell  onUniMPEventReceive OnUniMPEventCallBack appid:" + appid + ",content: " + content);
                    // Events from any other appid are ignored. The appid and the event names are
                    // compared without regard to case.
                    if (appid.equalsIgnoreCase(URLConfig.UNI_ID)) {
                        if (event.equalsIgnoreCase("event_showAdQuit")) {
                            Lg.d("testOrder", "event_showAdQuit ");
                            // Set before the ad starts, so the close callback no longer calls
                            // finish; exitApp, passed to the quit ad, closes the mini program and
                            // finishes.
                            isEvent_quit = true;
                            showQuitAdvert();
                        } else if (event.equalsIgnoreCase("event_showAdOpen")) {
                            Lg.d("testOrder", "event_showAdOpen ");
                            if (content instanceof JSONObject) {

                                Gson gson = new Gson();
                                // The "msg" boolean is turned into text and parsed back by Gson,
                                // so true becomes "true" and then Boolean.TRUE, which is stored as
                                // the VIP status.
                                boolean vipStatus = gson.fromJson(String.valueOf(((JSONObject) content).getBoolean("msg")), Boolean.class);
                                Lg.d("testOrder", " event_showAdOpen ===== initDCUniMPSdk ，vipStatus = " + vipStatus);
                                DASPUtils.setVipStatus(UniShell.this, vipStatus);
                            }
                        } else if (event.equalsIgnoreCase("event_showAdMainInterstitial")) {
                            Lg.d("testOrder", "event_showAdMainInterstitial ");
                            // The two interstitial events differ only in the stored advert type
                            // they look up: "mainadmulti" here and "newinsert" for
                            // event_showAdInterstitial.
                            loadInterctionAdvert("mainadmulti", dcUniMPJSCallback);

                        } else if (event.equalsIgnoreCase("event_showAdInterstitial")) {
                            Lg.d("testOrder", "event_showAdInterstitial ");
                            loadInterctionAdvert("newinsert", dcUniMPJSCallback);

                        } else if (event.equalsIgnoreCase("event_showFullAdVideo")) {
                            Lg.d("testOrder", "event_showFullAdVideo");
                            // Unlike the interstitial and reward paths, this one checks only the
                            // VIP setting, not whether an advert of a type is stored.
                            if (isNotShowAdvert()) {
                                onCallBackMainMultiUniMPJS(dcUniMPJSCallback);
                            } else {
                                FullVideoAdvertContainer.start(mActivity, dcUniMPJSCallback);
                            }

                        } else if (event.equalsIgnoreCase("event_showRewardedVideo")) {
                            Lg.d("testOrder", "event_showRewardedVideo");
                            loadRewardAdvert(dcUniMPJSCallback);

                        } else if (event.equalsIgnoreCase("event_showBanner")) {
                            Lg.d("testOrder", "event_showBanner");
                            if (content instanceof JSONObject) {
                                Gson gson = new Gson();
                                // The "msg" field holds the advert as JSON text; only a parsed,
                                // non-null model is passed on to be handled as a click.
                                AdvertModel advertModel = gson.fromJson(((JSONObject) content).getString("msg"), AdvertModel.class);
                                if (advertModel != null) {
                                    AdvertUtils.clickAdvert(UniShell.this, advertModel);
                                }
                            }
                        } else if(event.equalsIgnoreCase("event_cancel_user_data")){
                            Lg.d("testOrder", "event_cancel_user_data");
                            ActivityManager activityManager = (ActivityManager)UniApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                            // clearApplicationUserData deletes all of this app's stored data, and
                            // Android then kills the app's process.
                            activityManager.clearApplicationUserData();
                        }
                    }
                }
            });

            DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {
                @Override
                public void onClose(String appid) {
                    Lg.d("testOrder", " quitEvent UniShell CloseCallBack isEvent_quit:" + isEvent_quit);

                    // When the mini program closes without the quit event, this shell finishes
                    // too; after the quit event, exitApp does the finishing instead.
                    if (isEvent_quit == false) {
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Lg.d("UniShell", "skip() called :" + e.getMessage());
        }

        // Runs two seconds after the open attempt, even if that attempt threw. Any exception here,
        // such as uniMP still being null, is caught and logged. It sends the channel, version
        // "3.0.0", app name, version code 300, agreement state and device id, in that order.
        mHandler.postDelayed(() -> {
            try {
                uniMP.sendUniMPEvent("sendChannel", AnalyticsConfig.getChannel(getApplicationContext()));
                uniMP.sendUniMPEvent("sendVersion", getVersion());
                uniMP.sendUniMPEvent("sendAppName", getApplicationContext().getResources().getString(R.string.app_name));
                uniMP.sendUniMPEvent("sendVersionCode", 300);
                // The stored flag means agreement is still needed, so it is negated: after the
                // user agreed it reads false and the mini program gets true.
                uniMP.sendUniMPEvent("sendIsAgree", !DASPUtils.getPolicyAgreement(getApplicationContext()));
                uniMP.sendUniMPEvent("sendDeviceId", getDeviceId_2());
            } catch (Exception e) {
                Lg.d("sendAppName------------", e.getMessage());
                e.printStackTrace();
            }
        }, 2000);
    }

    /**
     * Ads are suppressed only for a VIP whose other-ad flag is false. For example, isVip true with
     * the flag true still shows ads, and a non-VIP always sees them.
     */
    private boolean isNotShowAdvert() {
        boolean isVip = UniApp.isVip();
        boolean isVipOtherAdvShow = UniApp.isVipOtherAdvShow();
        boolean result = false;
        if (isVip && isVipOtherAdvShow == false) {
            result = true;
        } else {
            result = false;
        }
        Lg.d("testOrder", "UniShell isNotShowAdvert() ,  result = " + result + " , isVip = " + isVip + " , vipOpenAdvShow = " + isVipOtherAdvShow);
        return result;
    }

    private void showQuitAdvert() {
        if (isNotShowAdvert()) {
            exitApp();
            return;
        }
        // Uses the first stored advert of type "quitmulti". loadAdv gets no container and takes
        // exitApp as its callback.
        AdvertModel firstAdvertByType = DbHelper.searchFirstAdvertByType("quitmulti");
        AdLoadHelper.get().loadAdv(firstAdvertByType, mActivity, null, () -> exitApp());
    }

    private void loadInterctionAdvert(String type, DCUniMPJSCallback dcUniMPJSCallback) {
        Lg.d("testOrder", "UniShell---------loadInterctionAdvert(), type = " + type);
        // When ads are suppressed, or no advert is stored, the mini program gets "ad_finish" at once.
        if (isNotShowAdvert()) {
            onCallBackMainMultiUniMPJS(dcUniMPJSCallback);
            return;
        }
        AdvertModel advertModel = DbHelper.searchFirstAdvertByType(type);
        if (advertModel == null) {
            onCallBackMainMultiUniMPJS(dcUniMPJSCallback);
            return;
        }

        // Reached only when a stored advert of this type exists; the JS callback is handed to the
        // container activity.
        NewInterctionAdsContainer.start(mActivity, type, dcUniMPJSCallback);
    }

    /**
     * Answers "ad_finish" to the mini program. A null callback is skipped, and any exception from
     * invoke is only logged.
     */
    private void onCallBackMainMultiUniMPJS(DCUniMPJSCallback dcUniMPJSCallback) {
        if (dcUniMPJSCallback != null) {
            try {
                dcUniMPJSCallback.invoke("ad_finish");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadRewardAdvert(DCUniMPJSCallback dcUniMPJSCallback) {
        Lg.d("testOrder", "UniShell---------loadRewardAdvert()");
        if (isNotShowAdvert()) {
            onCallBackRewrdUniMPJS(dcUniMPJSCallback);
            return;
        }
        // Reward ads look up the stored type "Lock" and fall back to "ad_finish" the same way the
        // interstitials do.
        AdvertModel advertModel = DbHelper.searchFirstAdvertByType("Lock");
        if (advertModel == null) {
            onCallBackRewrdUniMPJS(dcUniMPJSCallback);
            return;
        }
        RewardAdsContainer.start(mActivity, dcUniMPJSCallback);
    }

    /**
     * Sends the same "ad_finish" reply as onCallBackMainMultiUniMPJS.
     */
    private void onCallBackRewrdUniMPJS(DCUniMPJSCallback dcUniMPJSCallback) {
        if (dcUniMPJSCallback != null) {
            try {
                dcUniMPJSCallback.invoke("ad_finish");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void exitApp() {
        Lg.d("testOrder", "exitApp()");
        // Closes the mini program before finishing, so both go away together.
        uniMP.closeUniMP();
        finish();
    }

    @Override
    protected void callBackResult(int requestCode, Intent data) {
        Lg.d("testOrder", "UniShell callBackResult requestCode = " + requestCode);
        // Code 999 only finishes this activity, while the quit interstitial code also closes the
        // mini program; any other code is ignored.
        switch (requestCode) {
            case 999:
                finish();
                break;
            case CodeConstants.codeQuitInterstitial:
                Lg.d("testOrder", "callBackResult   codeQuitInterstitial ");
                exitApp();
                break;
        }
    }

    public String getVersion() {
        return "3.0.0";
    }

    public String getDeviceId_2() {
        try {
            TelephonyManager tm = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException when the phone-state permission is missing. On
            // that or any other exception, the fixed fallback text is returned instead.
            return tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return "无法获取到设备ID";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending SDK check, so nothing opens the mini program while paused; the next
        // onResume restarts the count at 5.
        mHandler.removeCallbacks(waitForSdk);
        Lg.d("testOrder", "UniShell----onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lg.d("testOrder", "UniShell----onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscriptions made for this activity.
        RxBus.getDefault().unregister(this);
        Lg.d("testOrder", "UniShell----onDestroy()");
    }
}
