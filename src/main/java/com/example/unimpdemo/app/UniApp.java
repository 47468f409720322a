/*
 * Application subclass that fills in the hooks of its TTAdvApp base: it registers the native Weex
 * modules and components for the uni mini-program engine, sets up ad configuration, the ad
 * database and Umeng pre-initialisation, and lists activity class names in the inherited mClsName
 * list. The static appContext is assigned only in initUniEngine, so getInstance, isLogin, isVip,
 * the VIP setters and dcsdkInit all depend on that hook having run. The two VIP ad flags are held
 * in static fields and also written to DASPUtils storage. checkNotShowAdvert combines the stored
 * VIP status with one of these flags.
 */
package com.example.unimpdemo.app;

import android.content.Context;

import androidx.multidex.MultiDex;

import cn.vellavex.app.TTAdvApp;
import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.init.AdConfigInit;
import cn.vellavex.util.Lg;

import com.example.unimpdemo.activity.BootActivity;
import com.example.unimpdemo.core.Uni2AndroidModule;
import com.fh.component.banner.BannerComponent;
import com.fh.component.banner.BottomBannerComponent;
import com.fh.component.camera.CameraComponent;
import com.fh.component.light.LightModule;
import com.fh.component.sensor.SensorModule;
import com.fh.unimodule.file.FileModule;
import com.fh.unimodule.webview.FhWebviewModule;
import com.juronghm.miaomiao.constants.URLConfig;
import com.klaus.umeng.init.UmengInit;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.Objects;

import tino.learn.tino_unilibrary.wxapi.WXEntryActivity;
import tino.learn.tino_unilibrary.wxapi.WXPayEntryActivity;

public class UniApp extends TTAdvApp {
    private static final String TAG = "UniApp";
    /**
     * Null until initUniEngine runs; getInstance then throws a NullPointerException carrying its
     * message instead of returning null.
     */
    private static UniApp appContext;

    /**
     * Both flags start true on each process start; the getters return only the in-memory value,
     * while the setters also persist it through DASPUtils.
     */
    private static boolean isVipOpenAdvShow = true;
    private static boolean isVipOtherAdvShow = true;

    /**
     * Becomes true only inside the DCUniMPSDK initialize callback, not when dcsdkInit returns.
     */
    private boolean bInit = false;

    @Override
    protected void attachBaseContext(Context base) {
        //分割65535限制
        MultiDex.install(base);
        // MultiDex is installed on the base context before the parent class's attachBaseContext
        // runs.
        super.attachBaseContext(base);
    }

    public static UniApp getInstance(){
        return Objects.requireNonNull(appContext, "请先初始化！");
    }

    public static boolean isVipOpenAdvShow() {
        return isVipOpenAdvShow;
    }

    public static void setVipOpenAdvShow(boolean vipOpenAdvShow) {
        isVipOpenAdvShow = vipOpenAdvShow;
        DASPUtils.setVipOpenAdvStatus(appContext, isVipOpenAdvShow);
    }

    public static boolean isVipOtherAdvShow() {
        return isVipOtherAdvShow;
    }

    public static void setVipOtherAdvShow(boolean vipOtherAdvShow) {
        isVipOtherAdvShow = vipOtherAdvShow;
        DASPUtils.setVipOtherAdvStatus(appContext, isVipOtherAdvShow);
    }

    @Override
    protected void initUniEngine() {
        Lg.d("testOrder", "UniApp initUniEngine()");
        // Assigned before the registrations so that getInstance and the static helpers work from
        // this point on.
        appContext = this;

        // 注册自定义Module和Component
        try {
            // A WXException from any registration skips the remaining registrations in this block,
            // since all of them share one try.
            WXSDKEngine.registerModule("FhWebviewModule", FhWebviewModule.class);
            WXSDKEngine.registerComponent("BannerComponent", BannerComponent.class);
            WXSDKEngine.registerComponent("BottomBannerComponent", BottomBannerComponent.class);
            WXSDKEngine.registerModule("FileModule", FileModule.class);
            WXSDKEngine.registerModule("LightModule", LightModule.class);
            WXSDKEngine.registerModule("SensorModule", SensorModule.class);
            WXSDKEngine.registerModule("Uni2AndroidModule", Uni2AndroidModule.class);
            WXSDKEngine.registerComponent("CameraComponent", CameraComponent.class);


        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdSDk() {
        Lg.d("testOrder", "UniApp initAdSDk()");
        // Passes this Application plus fixed channel, package and version strings and the number
        // 300 straight to AdConfigInit.
        AdConfigInit.init(
                this,
                "huawei",
                "com.njfc.Birdsong",
                "3.0.0",
                300,
                "huawei");
    }

    @Override
    public void initFilterActivity() {
        Lg.d("testOrder", "UniApp initFilterActivity()");
        mClsName.add(BootActivity.class.getName());
        mClsName.add(WXPayEntryActivity.class.getName());
        mClsName.add(WXEntryActivity.class.getName());
        // Named by string literal because that class is not imported here.
        mClsName.add("com.tencent.connect.common.AssistActivity");
    }

    @Override
    public boolean checkNotShowAdvert() {
        // True only for a VIP whose other-ad flag is off; for example isVip true and
        // isVipOtherAdvShow false gives true, while a non-VIP always gets false.
        return isVip() && !isVipOtherAdvShow();
    }

    public static boolean isLogin(){
        // Reads the stored status on every call rather than caching it.
        boolean loginStatus = DASPUtils.getLoginStatus(appContext);

        Lg.d("UniApp", "isLogin(), loginStatus = " + loginStatus);
        return  loginStatus;
    }

    public static boolean isVip(){
        boolean vipStatus = DASPUtils.getVipStatus(appContext);

        Lg.d("UniApp", "isVip(), vipStatus = " + vipStatus);
        return  vipStatus;
    }

    @Override
    protected void preInitUmengSdk() {
        Lg.d("testOrder", "UniApp preInitUmengSdk()");
        UmengInit.preInitUmengSdk(this, URLConfig.UMENG_KEY, "huawei" );
    }

    @Override
    protected void initDatabaseAndOtherPlugin() {
        Lg.d("testOrder", "UniApp initDatabaseAndOtherPlugin()");
        // The static host is set before the ad database is created; the database is named
        // fhad_advert, has version 11 and gets an empty list.
        TTConfig.ADV_HOST = "https://adv.example:8080";
        DbHelper.initAdvDatabase(this, "fhad_advert", 11, new ArrayList<>());
    }

    /**
     * Returns false before initUniEngine has set appContext, and true once bInit is set; otherwise
     * it starts asynchronous SDK initialisation and returns true without waiting for it.
     */
    public boolean dcsdkInit() {
        Lg.d("testOrder", " dcsdkInit()  onCreate ");
        if (appContext == null) {
            return false;
        }

        if (bInit) {
            return true;
        }

        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(false)
                .setEnableBackground(false)
                .build();
        Lg.d("testOrder", " dcsdkInit()  onCreate ");
        DCUniMPSDK.getInstance().initialize(this, config, result -> {
            bInit = true;
            Lg.d("testOrder", " dcsdkInit()  DCUniMPSDK   initialize  result = " + result);
        });
        return true;
    }
}
