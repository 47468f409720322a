/*
 * Turns ad SDK error codes into Chinese messages and writes them to Log.e under the tag
 * "csjError". show and showLong only log, so no Toast appears. showError sends codes above 20000
 * to the switch in toastErrorCode. Codes strictly inside 600–615 or 100–110 get one shared message
 * each, and any other code gets a generic line with the code and message. Both e methods end in an
 * empty body.
 */
package cn.vellavex.util;

import android.content.Context;
import android.util.Log;

public class TToast {

    private static final String TAG = "CsjToast";

    // 非开屏广告请求方法使用了开屏代码位ID
    public final static int ERROR_USE_SPLASH_ID      = 40013;
    // 代码位ID与应用ID不匹配
    public final static int ERROR_NO_MATCH_POSID   = 40016;
    // 模板渲染类型广告的请求方法或请求参数不正确
    public final static int ERROR_RENDER_OR_POSID_OR_SDK   = 40029;
    // 插屏广告使用SDK版本过低,升级SDK版本到3550及以上版本
    public final static int ERROR_INTERSTITIAL_LOWER_SDK  = 40042;
    // 错误
    public static final int ERROR_NO_CONTENT     = 20001;
    public static final int ERROR_NO_CONTENT_NEW = 40003;
    public static final int ERROR_NO_POSID       = 40004;
    public static final int ERROR_NO_SIZE        = 40005;
    public static final int ERROR_ILLEGAL_POSID  = 40006;
    public static final int ERROR_AD_COUNT       = 40007;
    public static final int ERROR_PIC_SIZE       = 40008;
    public static final int ERROR_APP_ID         = 40009;
    public static final int ERROR_PKG_NAME       = 40018;
    public static final int ERROR_USE_OTHER_POSID= 40019;
    public static final int ERROR_OVER_COUNT     = 40020;
    public static final int ERROR_NO_MASTCH_SHA  = 40021;
    public static final int ERROR_AD_RENDER      = 40022;
    public static final int ERROR_LOWER_SDK_VERISON = 40024;
    public static final int ERROR_RENDER_EXCEPTION = 40025;
    public static final int ERROR_OVERSEA_IP     = 40026;
    public static final int ERROR_SERVER_FATAL   = 50001;
    /**
     * Both bounds are exclusive in showError, so only 101 to 109 get STR_ERROR_MODEL; 100 and 110
     * fall to the generic line.
     */
    public static final int ERROR_MODEL_MIN      = 100;
    public static final int ERROR_MODEL_MAX      = 110;
    /**
     * Both bounds are exclusive, so 601 to 614 map to STR_ERROR_RE_USER, while 600 and 615 do not.
     */
    public static final int ERROR_RE_USE_MIN     = 600;
    public static final int ERROR_RE_USE_MAX     = 615;

    public final static int ERROR_REWARD_VIDEO_VERIFY = 60007;


    /**
     * Each message here pairs with an ERROR_ code in toastErrorCode, except STR_ERROR_RE_USER and
     * STR_ERROR_MODEL, which serve the numeric ranges.
     */
    public static final String STR_ERROR_NO_CONTENT     = "没有合适的广告返回而导致的请求没有填充,偶现属于正常情况";
    public static final String STR_ERROR_NO_CONTENT_NEW = "广告数据为空,没有合适的广告";
    public static final String STR_ERROR_NO_POSID       = "广告位不能为空";
    public static final String STR_ERROR_NO_SIZE        = "广告位尺寸不能为空";
    public static final String STR_ERROR_ILLEGAL_POSID  = "广告位ID不合法,长度不对或传了空字符串。新创建代码位需要等2~3分钟才可生效";
    public static final String STR_ERROR_AD_COUNT       = "广告数量错误";
    public static final String STR_ERROR_PIC_SIZE       = "图片尺寸错误";
    public static final String STR_ERROR_APP_ID         = "媒体ID不合法,检查设置的应用ID";
    public static final String STR_ERROR_PKG_NAME       = "平台上录入的包名与项目里的包名不一致";
    public static final String STR_ERROR_USER_OTHER_POSID= "广告请求方法与代码位类型不匹配";
    public static final String STR_ERROR_USER_SPLASH_ID  = "非开屏广告请求方法,使用了开屏代码位ID";
    public static final String STR_ERROR_OVER_COUNT     = "开放注册新上线广告位超出日请求量限制";
    public static final String STR_ERROR_NO_MATCH_POSID = "代码位ID与应用ID不匹配或应用ID缺失";
    public static final String STR_ERROR_NO_MATCH_SHA   = "apk签名SHA1值与媒体平台录入的SHA1不一致";
    public static final String STR_ERROR_AD_RENDER      = "广告请求方法与代码位渲染方式不一致";
    public static final String STR_ERROR_LOWER_SDK_VERSION = "SDK版本过低不返回广告";
    public static final String STR_ERROR_RENDER_EXCEPTION = "渲染异常";
    public static final String STR_ERROR_OVERSEA_IP     = "海外ip请求中国服务器导致";
    public static final String STR_ERROR_RE_USER        = "广告返回、读写、解析失败";
    public static final String STR_ERROR_MODEL          = "模板、渲染相关异常";
    public static final String STR_ERROR_SERVER_TATAL   = "服务器错误,出现频率过大请反馈给穿山甲对接人员";
    public final static String STR_ERROR_RENDER_OR_POSID_OR_SDK = "模板渲染类型广告的请求方法或请求参数不正确";
    public static final String STR_ERROR_INTERSTITIAL_LOWER_SDK  = "新插屏广告使用SDK版本过低,升级SDK版本到3550及以上版本";
    public final static String STR_ERROR_REWARD_VIDEO_VERIFY = "激励视频验证服务器异常或处理失败";

    /**
     * The "none" text only appears if the code falls through to the generic branch.
     */
    public static void showError(Context context, int errorCode) {
        showError(context, errorCode, "none");
    }

    public static void showError(Context context, int errorCode, String message) {
        // This test runs first, and every ERROR_ constant except the range bounds is above 20000,
        // so those codes never reach the range tests. For example, 40004 goes to the switch and
        // logs STR_ERROR_NO_POSID. The message argument is not passed on in this branch.
        if (errorCode > 20000) {
            toastErrorCode(context, errorCode);
        } else if (errorCode > ERROR_RE_USE_MIN && errorCode < ERROR_RE_USE_MAX) {
            showLong(context, STR_ERROR_RE_USER);
        } else if (errorCode > ERROR_MODEL_MIN && errorCode < ERROR_MODEL_MAX) {
            showLong(context, STR_ERROR_MODEL);
        } else {
            // Codes such as 0, 20000, negatives or 50 land here. Code 50 with message "timeout"
            // logs both joined into one line.
            showLong(context,  "错误码： " + errorCode + ", msg: " + message);
        }
    }

    /**
     * Can be called directly with a code. The switch matches exact values only, so nearby codes
     * have no mapping of their own.
     */
    public static void toastErrorCode(Context context, int errorCode) {
        switch (errorCode) {
            case ERROR_NO_CONTENT: {
                showLong(context, STR_ERROR_NO_CONTENT);
                break;
            }
            case ERROR_NO_CONTENT_NEW:{
                showLong(context, STR_ERROR_NO_CONTENT_NEW);
                break;
            }
            case ERROR_NO_POSID: {
                showLong(context, STR_ERROR_NO_POSID);
                break;
            }
            case ERROR_NO_SIZE: {
                showLong(context, STR_ERROR_NO_SIZE);
                break;
            }
            case ERROR_ILLEGAL_POSID: {
                showLong(context, STR_ERROR_ILLEGAL_POSID);
                break;
            }
            case ERROR_AD_COUNT: {
                showLong(context, STR_ERROR_AD_COUNT);
                break;
            }
            case ERROR_PIC_SIZE: {
                showLong(context, STR_ERROR_PIC_SIZE);
                break;
            }
            case ERROR_APP_ID: {
                showLong(context, STR_ERROR_APP_ID);
                break;
            }
            case ERROR_USE_SPLASH_ID: {
                showLong(context, STR_ERROR_USER_SPLASH_ID);
                break;
            }
            case ERROR_NO_MATCH_POSID: {
                showLong(context, STR_ERROR_NO_MATCH_POSID);
                break;
            }
            case ERROR_USE_OTHER_POSID: {
                showLong(context, STR_ERROR_USER_OTHER_POSID);
                break;
            }
            case ERROR_AD_RENDER: {
                showLong(context, STR_ERROR_AD_RENDER);
                break;
            }
            case ERROR_RENDER_OR_POSID_OR_SDK: {
                showLong(context, STR_ERROR_RENDER_OR_POSID_OR_SDK);
                break;
            }
            case ERROR_NO_MASTCH_SHA: {
                showLong(context, STR_ERROR_NO_MATCH_SHA);
                break;
            }
            case ERROR_PKG_NAME: {
                showLong(context, STR_ERROR_PKG_NAME);
                break;
            }
            case ERROR_OVER_COUNT: {
                showLong(context, STR_ERROR_OVER_COUNT);
                break;
            }
            case ERROR_INTERSTITIAL_LOWER_SDK: {
                showLong(context, STR_ERROR_INTERSTITIAL_LOWER_SDK);
                break;
            }
            case ERROR_RENDER_EXCEPTION: {
                showLong(context, STR_ERROR_RENDER_EXCEPTION);
                break;
            }
            case ERROR_LOWER_SDK_VERISON: {
                showLong(context, STR_ERROR_LOWER_SDK_VERSION);
                break;
            }
            case ERROR_SERVER_FATAL: {
                showLong(context, STR_ERROR_SERVER_TATAL);
                break;
            }
            case ERROR_OVERSEA_IP: {
                showLong(context, STR_ERROR_OVERSEA_IP);
                break;
            }
            case ERROR_REWARD_VIDEO_VERIFY: {
                showLong(context, STR_ERROR_REWARD_VIDEO_VERIFY);
                break;
            }
            // Any code without its own case, such as 40001, logs only the number. It drops any
            // message that showError received.
            default: {
                showLong(context, "错误码： " + errorCode);
                break;
            }
        }
    }

    /**
     * Delegates to the two-argument e, whose body is empty, so the message goes nowhere.
     */
    public static void e(String message) {
        e(TAG, message);
    }

    /**
     * The Context is unused. The message goes to Log.e with a fixed tag, not to the screen.
     */
    public static void show(Context context, String message) {
        Log.e("csjError", message);
    }

    /**
     * Behaves the same as show. Neither method builds a Toast, so the short/long split has no
     * effect.
     */
    public static void showLong(Context context, String message) {
        Log.e("csjError", message);
    }

    // 不输出日志
    public static void e(String tag, String message) {

    }

}
