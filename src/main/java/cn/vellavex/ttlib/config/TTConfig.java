/*
 * Process-wide settings held in static fields: the ad activation interval, filing code and link, a
 * pay-confirm flag, free-ad counters, a shared OnlineData and a list of URL intercept rules.
 * setFreeTimeData is the main entry point. It copies a FreeTimeModel into these fields, may
 * repoint OnlineServerConfig.ONLINE_SERVER, then calls setServerModel to fill the OnlineData.
 * Nothing is synchronized, so each field holds whatever the last setter wrote. getProcessName is a
 * separate helper that looks up the current process name through ActivityManager.
 */
package cn.vellavex.ttlib.config;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import cn.vellavex.online.OnlineServerConfig;
import cn.vellavex.ttlib.http.model.FreeTimeModel;
import cn.vellavex.ttlib.http.model.OnlineData;
import cn.vellavex.ttlib.http.model.UrlInterceptModel;
import cn.vellavex.util.Lg;

import java.util.Iterator;
import java.util.List;

public class TTConfig {
    private static final String TAG = "TTConfig";

    /**
     * The value is in milliseconds. 5000 is both the starting value and the fallback that
     * setFreeTimeData uses when the server sends 0 seconds.
     */
    public static long mAppActiveAdvTime = 5 * 1000L; // 广告激活时间间隔 毫秒
    public static String mBeianCode;
    public static String mBeianUrl;
    /**
     * Read by isPayConfirm, where only "1", in any case, counts as on.
     */
    public static String mPayConfirm = "0";//是否开启：0-不开启,1-开启
    public static final String DEFAULT_JS_METHOD = "getUserInfoFromAndroid";
    public static String ACTIVE_ADVERT_PAGE_JUMP_ACTION = null;
    public static int mFreeTimes = 0; // 免广告次数
    public static int mVideoFreeTimes = 0; // 看视频广告次数


    public static String ICP_URL = "https://beian.miit.gov.cn";
    public static String ADV_HOST = "http://browser.example/";

    /** 设置广告激活时间 **/
    public static void setActiveAdShowMinTimeInterval(long interval) {
        mAppActiveAdvTime = interval;
    }

    /** 设置时间广告开关 **/
    public static void setFreeTimeData(FreeTimeModel freeTimeModel) {
        // The model gives seconds, which are converted to int milliseconds, so 30 becomes 30000. A
        // result of 0 is replaced by 5000 on the next line, while negative values pass through
        // unchanged.
        int time = freeTimeModel.getF_AdActiveSecond() * 1000;
        mAppActiveAdvTime =  time == 0 ? 5 * 1000L : time;
        mBeianCode = freeTimeModel.getF_BeianCode();
        mBeianUrl = freeTimeModel.getF_BeianUrl();
        mPayConfirm = freeTimeModel.getF_PayConfirm();
        mFreeTimes = freeTimeModel.getF_NoAdTimes();
        mVideoFreeTimes = freeTimeModel.getF_ViewAdTimes();

        // TextUtils.isEmpty covers both null and "", so a blank custom URL keeps the current
        // ONLINE_SERVER.
        String onlineUrl = freeTimeModel.getCustom_url();
        if (!TextUtils.isEmpty(onlineUrl)) {
            OnlineServerConfig.ONLINE_SERVER = onlineUrl;
        }

        // This call also fills the shared OnlineData, so one setFreeTimeData call updates both the
        // static fields and that object.
        setServerModel(freeTimeModel);
    }

    /** 服务器模组 **/
    private static OnlineData mOnlineData;

    /**
     * freeTimeModel must not be null, because its toString is called at once. The OnlineData is
     * created on first use and then reused, and its five custom fields are overwritten on every
     * call. Callers holding the object returned by getOnlineData therefore see the new values.
     */
    public static void setServerModel(FreeTimeModel freeTimeModel) {
        Lg.d(TAG, "setServerModel() : model : " + freeTimeModel.toString());
        if (mOnlineData == null) {
            mOnlineData = new OnlineData();
        }
        mOnlineData.setCustom_id(freeTimeModel.getCustom_id());
        mOnlineData.setCustom_nickname(freeTimeModel.getCustom_nickname());
        mOnlineData.setCustom_avatar(freeTimeModel.getCustom_avatar());
        mOnlineData.setCustom_url(freeTimeModel.getCustom_url());
        mOnlineData.setCustom_img(freeTimeModel.getCustom_img());
    }

    public static String getBeianCode() {
        return mBeianCode;
    }

    public static String getBeianUrl() {
        return mBeianUrl;
    }

    public static String getPayConfirm() {
        return mPayConfirm;
    }

    public static boolean isPayConfirm() {
        // A null or empty value gives false, and otherwise only a case-insensitive "1" gives true,
        // so "0", "yes" and "true" are all off.
        if (TextUtils.isEmpty(mPayConfirm) || !mPayConfirm.equalsIgnoreCase("1")) return false;
        return true;
    }

    /** 动态请求-联网配置 **/
    public static OnlineData getOnlineData() {
        // Created on demand so that callers never get null, even before setServerModel has run.
        if (mOnlineData == null) {
            mOnlineData = new OnlineData();
        }
        return mOnlineData;
    }

    /** 列表合集 **/
    public static List<UrlInterceptModel> urlInterceptModels;

    /**
     * Keeps the given list reference as it is. A null or empty list is accepted and only skips the
     * per-item logging.
     */
    public static void setUrlInterceptModels(List<UrlInterceptModel> models) {
        urlInterceptModels = models;
        if (models != null && models.size() > 0) {
            for (UrlInterceptModel model: models) {
                Lg.e(TAG, "model: " + model.toString());
            }
        }
    }

    /** 获取当前进程名称 **/
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        } else {
            // "activity" is the string value of Context.ACTIVITY_SERVICE.
            List<ActivityManager.RunningAppProcessInfo> infoList = ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses();
            Iterator iterator = infoList.iterator();

            ActivityManager.RunningAppProcessInfo info;
            // Walks the running processes until one has this process's pid, then returns its name.
            // If the list runs out first, it returns null.
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                info = (ActivityManager.RunningAppProcessInfo)iterator.next();
            } while(info.pid != android.os.Process.myPid());
            return info.processName;
        }
    }

}
