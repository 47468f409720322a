/*
 * Stores the host app's context, channel, package, version and brand in static fields that other
 * library code reads, and starts the dependent modules. The six-argument init is the full setup
 * path, and the seven-argument init delegates to it. The four-argument init sets only the context,
 * version code, channel and package, and it skips both the permission setup and the jump action.
 */
package cn.vellavex.ttlib.init;

import android.app.Application;
import android.content.Context;

import cn.vellavex.h5lib.WebH5Init;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.util.Lg;
import cn.vellavex.util.PermissionTimer;
import cn.talvilix.superpermission.SuperPermission;

public class AdConfigInit {
    /**
     * Shared statically; RetrofitMethod.pushRecord passes it in to fetch the device id.
     */
    public  static Context mContext;
    public  static String  mChannel;
    public  static String  mPkg;
    public  static String  mVersionName;

    public  static final String  TAG        = "---adv---";
    /**
     * An int, so it reads 0 until an init sets it.
     */
    public  static int     mVersionCode;
    public  static String  mBrand;


    public static void init(Context mContext,
                            String mChannel,
                            String mPkg,
                            String mVersionName,
                            int mVersionCode,
                            String mBrand,
                            String mCUID) {
        init(mContext, mChannel, mPkg, mVersionName, mVersionCode, mBrand);
        Lg.d(
                "mChannel :" + AdConfigInit.mChannel +
                        " ; mPkg :" + AdConfigInit.mPkg +
                        " ; mVersionName :" + AdConfigInit.mVersionName +
                        " ; mVersionCode :" + AdConfigInit.mVersionCode +
                        " ; mBrand :" + AdConfigInit.mBrand
        );

    }

    public static void init(Context mContext,
                            String mChannel,
                            String mPkg,
                            String mVersionName,
                            int mVersionCode,
                            String mBrand) {

        AdConfigInit.mContext = mContext;
        AdConfigInit.mChannel = mChannel;
        AdConfigInit.mPkg = mPkg;
        AdConfigInit.mVersionName = mVersionName;
        AdConfigInit.mVersionCode = mVersionCode;
        AdConfigInit.mBrand = mBrand;

        // The context must be an Application instance, or this cast throws ClassCastException.
        SuperPermission.init((Application) mContext, mPkg);
        PermissionTimer.init(FILE_NAME, SHOW_POLICY_AGREED);

        WebH5Init.init(mChannel,mPkg,mVersionName,mVersionCode,mBrand);
        // Example: mPkg "com.example.app" gives the action
        // "com.example.app.ActiveAdvertContainer".
        TTConfig.ACTIVE_ADVERT_PAGE_JUMP_ACTION = mPkg + ".ActiveAdvertContainer";
        Lg.d(
                "mChannel :" + AdConfigInit.mChannel +
                        " ; mPkg :" + AdConfigInit.mPkg +
                        " ; mVersionName :" + AdConfigInit.mVersionName +
                        " ; mVersionCode :" + AdConfigInit.mVersionCode +
                        " ; mBrand :" + AdConfigInit.mBrand
        );
    }

    /**
     * Lighter init: mVersionName and mBrand keep any earlier values (null if they were never set),
     * and neither SuperPermission nor the jump action is set up here.
     */
    public static void init(Context mContext, int mVersionCode,String mChannel,String mPkg) {
        AdConfigInit.mContext = mContext;
        AdConfigInit.mVersionCode = mVersionCode;
        AdConfigInit.mChannel = mChannel;
        AdConfigInit.mPkg = mPkg;

        PermissionTimer.init(FILE_NAME, SHOW_POLICY_AGREED);

        WebH5Init.init(mChannel,mPkg);
    }

    /**
     * The six-argument and four-argument inits both hand these two keys to PermissionTimer.init.
     */
    public static final String SHOW_POLICY_AGREED = "is_yes_privte";
    public static final String FILE_NAME          = "fanghe_launch_data";


}
