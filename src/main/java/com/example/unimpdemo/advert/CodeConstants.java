package com.example.unimpdemo.advert;

/**
 * Holds int request codes for the advert flows, a result extra key, and the status strings the
 * containers send to the mini-program's JS callback.
 */
public class CodeConstants {
    /**
     * 退出插屏广告
     */
    public static final int codeQuitInterstitial = 4098;
    /**
     * 主界面插屏广告
     */
    public static final int codeMainInterstitial = 4097;
    /**
     * 插屏活跃广告类型
     */
    public static final int codeActiveInterstitial = 4099;

    /**
     * 新插屏广告
     */
    public static final int codeNewInterstitial = 4100;


    /**
     * 激励广告走的返回流程
     */
    public static final int codeReword = 4099;

    /**
     * Key name for a result value carried in an Intent.
     */
    public static final String RESULT_CODE_STR = "callback_result";


    /* 广告关闭状态，参数 */
    //广告完成
    public static final String ADV_STATUS_FINISH = "ad_finish";
    //跳过广告
    public static final String ADV_STATUS_SKIP = "ad_skip";
}
