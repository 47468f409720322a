/*
 * Compile-time constants shared by the ad library: feed size ratios, feed and banner slot names,
 * show and click labels, placement location keys and integer ad kinds. The nested annotations are
 * Android typedefs with source retention, so lint uses them to check that an argument is one of
 * the listed values, and they add nothing at runtime. Some values must stay in step with
 * DbHelper's queries. AdTypes numbers are compared as decimal strings against advert_param_2, and
 * AdTypeStr keys are compared against advert_location.
 */
package cn.vellavex.ttlib.config;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ConstantConfig {
    /**
     * The suffix is the ratio times ten: _05 is 0.5, _10 is 1.0 and _24 is 2.4.
     */
    public static final float FEED_RATIO_09 = 0.9f;
    public static final float FEED_RATIO_05 = 0.5f;
    public static final float FEED_RATIO_10 = 1.0f;
    public static final float FEED_RATIO_20 = 2.0f;
    public static final float FEED_RATIO_24 = 2.4f;

    @StringDef({AdFeedTitle.FEED_INDEX_1,
            AdFeedTitle.FEED_INDEX_2,
            AdFeedTitle.FEED_INDEX_3,
            AdFeedTitle.FEED_INDEX_4,
            AdFeedTitle.FEED_INDEX_5,
            AdFeedTitle.FEED_INDEX_6})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface AdFeedTitle {
        // Each value is spelled exactly like its constant name, so the string itself serves as the
        // slot key.
        String FEED_INDEX_1 = "FEED_INDEX_1";
        String FEED_INDEX_2 = "FEED_INDEX_2";
        String FEED_INDEX_3 = "FEED_INDEX_3";
        String FEED_INDEX_4 = "FEED_INDEX_4";
        String FEED_INDEX_5 = "FEED_INDEX_5";
        String FEED_INDEX_6 = "FEED_INDEX_6";
    }

    /**
     * Same parameter-only typedef as AdFeedTitle. The stored strings drop the _TITLE suffix, so
     * BANNER_HOMEPAGE_TITLE holds "BANNER_HOMEPAGE".
     */
    @StringDef({AdBannerTitle.BANNER_HOMEPAGE_TITLE, AdBannerTitle.BANNER_SHOWPAGE_TITLE, AdBannerTitle.BANNER_FINISHPAGE_TITLE, AdBannerTitle.BANNER_OTHER_3_TITLE, AdBannerTitle.BANNER_OTHER_1_TITLE, AdBannerTitle.BANNER_OTHER_2_TITLE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface AdBannerTitle {
        String BANNER_HOMEPAGE_TITLE = "BANNER_HOMEPAGE";
        String BANNER_SHOWPAGE_TITLE = "BANNER_SHOWPAGE";
        String BANNER_FINISHPAGE_TITLE = "BANNER_FINISHPAGE";
        String BANNER_OTHER_1_TITLE = "BANNER_OTHER_1";
        String BANNER_OTHER_2_TITLE = "BANNER_OTHER_2";
        String BANNER_OTHER_3_TITLE = "BANNER_OTHER_3";
    }

    /**
     * The two values are literal display words for a show and a click, not codes, so editing them
     * changes the label text itself.
     */
    @StringDef({AdClickType.KEY_ADV_SHOW, AdClickType.KEY_ADV_CLICK})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface AdClickType {
        String KEY_ADV_SHOW = "展示";
        String KEY_ADV_CLICK = "点击";
    }

    /**
     * Location keys matched against the advert_location column. DbHelper repeats "banner",
     * "button" and "float" as literals, and searchBannerByLccation depends on the "neirong"
     * prefix. Changing any of these values therefore means updating DbHelper as well.
     */
    @StringDef({AdTypeStr.KEY_ADV_HOMEPAGE, AdTypeStr.KEY_ADV_HOMEPAGE_MULTI, AdTypeStr.KEY_ADV_BANNER, AdTypeStr.KEY_ADV_TABPAGE, AdTypeStr.KEY_ADV_REWARD, AdTypeStr.KEY_ADV_REWARD_ADDED, AdTypeStr.KEY_ADV_FINISH_MULTI, AdTypeStr.KEY_ADV_FINISH, AdTypeStr.KEY_ADV_QUIT_MULTI,
            AdTypeStr.KEY_ADV_QUIT, AdTypeStr.KEY_ADV_NOVEL, AdTypeStr.KEY_ADV_FLOAT, AdTypeStr.KEY_ADV_ACTIVE, AdTypeStr.KEY_ADV_ACTIVE_MULTI, AdTypeStr.KEY_ADV_CLIP, AdTypeStr.KEY_ADV_FOLLOW, AdTypeStr.KEY_ADV_NEW_INTERSTITIAL, AdTypeStr.KEY_ADV_OPEN,
            AdTypeStr.KEY_ADV_TT_BANNER1, AdTypeStr.KEY_ADV_TT_BANNER2, AdTypeStr.KEY_ADV_TT_BANNER5, AdTypeStr.KEY_ADV_TT_BANNER6, AdTypeStr.KEY_ADV_TT_BANNER3,AdTypeStr.KEY_ADV_BUTTON})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface AdTypeStr { //系统内弹/原生/banner/视频广告/新闻资讯
        String KEY_ADV_HOMEPAGE = "mainad";// 首页插屏
        String KEY_ADV_HOMEPAGE_MULTI = "mainadmulti";// 首页插屏
        String KEY_ADV_BANNER = "banner";// 底部banner
        String KEY_ADV_TABPAGE = "apptab";// 启动页广告
        String KEY_ADV_REWARD = "Lock";// 解锁看视频
        String KEY_ADV_REWARD_ADDED = "addlock";// 解锁看视频广告 --添加上锁
        String KEY_ADV_FINISH_MULTI = "finishmulti";// 退出页大全屏
        String KEY_ADV_FINISH = "finish";// 退出页大插屏
        String KEY_ADV_QUIT_MULTI = "quitmulti";// 退出页小插屏
        String KEY_ADV_QUIT = "quit";// 退出页小插屏
        String KEY_ADV_NOVEL = "novel";// 小说广告 插屏
        String KEY_ADV_FLOAT = "float";// 首页-右下角菊花，点击跳转T方案
        String KEY_ADV_ACTIVE = "active";// 主activity全屏广告
        String KEY_ADV_ACTIVE_MULTI = "activemulti";// 主activity全屏广告
        String KEY_ADV_CLIP = "clip";// 粘贴板广告
        // The constant name does not match its value; DbHelper.searchFirstFeedByLocationAndName
        // queries advert_location "flow" through this constant.
        String KEY_ADV_FOLLOW = "flow";// 内容流-右下角菊花，点击跳转T方案
        String KEY_ADV_NEW_INTERSTITIAL = "newinsert";// 新闻类插屏广告
        String KEY_ADV_OPEN = "open";// 应用开机广告
        // All five TT banner keys start with "neirong", so DbHelper's LIKE "neirong%" lookup
        // matches any of them.
        String KEY_ADV_TT_BANNER1 = "neirong1";// TTBanner广告1
        String KEY_ADV_TT_BANNER2 = "neirong2";// TTBanner广告2
        String KEY_ADV_TT_BANNER5 = "neirong5";// TTBanner广告5
        String KEY_ADV_TT_BANNER6 = "neirong6";// TTBanner广告6
        String KEY_ADV_TT_BANNER3 = "neirong3";// TTBanner广告3
        String KEY_ADV_BUTTON = "button";// 底部右下浮标广告
    }

    @IntDef({AdTypes.AD_TYPE_SPLASH, AdTypes.AD_TYPE_INTERSITITIAL, AdTypes.AD_TYPE_FULLSCREEN, AdTypes.AD_TYPE_REWOARD, AdTypes.AD_TYPE_BANNER, AdTypes.AD_TYPE_FEED, AdTypes.AD_TYPE_DEFAULT,AdTypes.AD_TYPE_NEW_INTERSITITAL, AdTypes.AD_TYPE_NEW_INTERSITITAL_FULL, AdTypes.AD_TYPE_NEW_INTERSITITAL_HALF})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdTypes {
        int AD_TYPE_SPLASH = 1;// 启动页广告
        int AD_TYPE_INTERSITITIAL = 11;// 插屏
        int AD_TYPE_FULLSCREEN = 31;// 大屏插屏
        int AD_TYPE_REWOARD = 21;// 奖励
        int AD_TYPE_BANNER = 51;// banner
        int AD_TYPE_FEED = 41;// feed全屏
        // DbHelper's banner fallbacks accept an open row of this kind when no banner-kind row
        // exists, then relabel it in memory as kind 51.
        int AD_TYPE_DEFAULT = 0;// 默认类型
        // DbHelper.searchNewInsertByLocation asks for advert_param_2 greater than "60", so rows of
        // kind 60 itself are excluded, while 61 and 62 can match.
        int AD_TYPE_NEW_INTERSITITAL = 60;// 头条新闻类插屏
        int AD_TYPE_NEW_INTERSITITAL_FULL = 61;// 头条整屏新闻类插屏
        int AD_TYPE_NEW_INTERSITITAL_HALF = 62;// 剪贴板下方半屏新闻插屏

    }
}
