/*
 * Looks up locally stored adverts with LitePal and acts on a user's click on one. Each lookup
 * returns the first open record (is_open "1") that matches a location, or that matches fixed
 * param_2 and location values, and returns null when none match. clickAdvert branches on the
 * advert type to open a web page, launch an app or find it in a market, download a file after a
 * storage permission prompt, or start a WeChat mini program. It then reports the click through
 * pushRecord, which posts it over Retrofit and hands the reply to an optional callback.
 */
package cn.vellavex.util;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import cn.vellavex.h5lib.download.SystemDownloader;
import cn.vellavex.h5lib.web.BannerWebActivity;
import cn.vellavex.ttlib.callback.Callback;
import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.retrofit.method.RetrofitMethod;
import cn.vellavex.ttlib.http.retrofit.observer.RootObserver;
import cn.talvilix.superpermission.PermissionMgr;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.litepal.LitePal;

public class AdvertUtils {
    /**
     * 根据广告位置名搜索广告
     */
    public static AdvertModel searchFirstAdvertByLocation(String location) {
       // is_open is compared as the string "1". findFirst returns null when no open advert has
       // this location, so callers must handle null.
       return LitePal.where("advert_location =? and is_open =?", location, "1").findFirst(AdvertModel.class);
    }

    public static AdvertModel searchBottomBannerAdvert(){

        // This query has the same shape as searchOtherBannerAdvert. The two differ only in the
        // location value, and both return null when no row matches.
        return LitePal.where("advert_param_2 =? and is_open =?  and advert_location =? ", "51", "1", "neirong5").findFirst(AdvertModel.class);
    }

    public static AdvertModel searchOtherBannerAdvert(){
        return LitePal.where("advert_param_2 =? and is_open =?  and advert_location =? ", "51","1","neirong6").findFirst(AdvertModel.class);
    }

    /**
     * param_1 carries the target for each handled type: a URL, an app package, a download URL or a
     * mini program path. The meanings of param_2 and param_3 change with the type, as shown in
     * each case. Types outside 0–3 do nothing here but are still recorded as a click.
     */
    public static void clickAdvert(AppCompatActivity context, AdvertModel model) {
        switch (model.getAdvert_type()) {
            case 0:
                //html网站链接
                Lg.d("=======", "html");
                // browser_open 0 keeps the page inside the app's BannerWebActivity. Any other
                // value hands the URL to an outside browser.
                if (model.getBrowser_open() == 0) {
                    // An empty param_3 (null or "") selects the three-argument start. Otherwise
                    // param_3 is passed on as an extra argument.
                    if (TextUtils.isEmpty(model.getAdvert_param_3())) {
                        BannerWebActivity.start(context, model.getAdvert_param_1(), model.getAdvert_title());
                    } else {
                        BannerWebActivity.start(context, model.getAdvert_param_1(), model.getAdvert_title(), model.getAdvert_param_3());
                    }
                } else {
                    Lg.d("=======", "用外部浏览器打开");
                    BannerWebActivity.openUrlByBrowser(context,model.getAdvert_param_1());
                }
                break;
            case 1:
                //应用市场apk下载
                Lg.d("=======", "应用市场apk下载");

                // param_1 is the advert's app package. If that app is already installed, its
                // launch intent is started instead of going to a market.
                if (Fhad_DeviceUtil.isAppInstalled(context, model.getAdvert_param_1())) {
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(model.getAdvert_param_1()));
                } else {
                    // param_2 holds a comma-separated list of market app packages, tried in order.
                    // The first one installed is opened on the advert's package and the rest are
                    // skipped. For example, "a,b" with only b installed opens market b. If none is
                    // installed, nothing opens.
                    String[] pksArr = model.getAdvert_param_2().split(",");
                    outer:
                    if (pksArr != null) {
                        for (String marketPackage : pksArr) {
                            if (Fhad_DeviceUtil.isAppInstalled(context, marketPackage)) {
                                Fhad_DeviceUtil.openMarket(context, marketPackage, model.getAdvert_param_1());
                                break outer;
                            }
                        }
                    }
                }
                break;
            case 2:
                //apk（文件）下载
                Lg.d("=======", "apk（文件）下载");
                // The download starts only from onGranted, so it runs only after the user allows
                // storage access. A refusal shows just a toast. The click record below does not
                // depend on this answer.
                PermissionMgr.permission("STORAGE")
                        .setDesc("存储权限：用于用户下载和保存文件。")
                        .callback(new PermissionMgr.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                // Any exception from building or starting the download is logged
                                // and dropped, so a bad URL does not end the click handling.
                                try {
                                    new SystemDownloader(context)
                                            .setUrl(model.getAdvert_param_1())
                                            .start();
                                } catch (Exception e) {
                                    Lg.e("download,error:" + e.getMessage());
                                }
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.s(context, "未授权，无法下载文件。");
                            }
                        }).request();
                break;
            case 3:
                //微信小程序
                Lg.d("=======", "微信小程序");

                // The arguments are reordered here: param_3 becomes the app id, param_2 the mini
                // program's user name, and param_1 its path.
                toSmallProgram(context, model.getAdvert_param_3(), model.getAdvert_param_2(), model.getAdvert_param_1());
                break;
            default:
                break;
        }
        // This runs after every branch, including unknown types. With a null callback, the
        // server's reply is only logged.
        pushRecord(model.getAid(), "点击", context, null);
    }

    /**
     * Sends the advert id and an action label to the server; clickAdvert passes "点击". The
     * RootObserver is tied to the given LifecycleOwner. Results go to callback.onSuccess, or to
     * onError with the exception message, and a null callback is allowed.
     */
    public static void pushRecord(String aid, String type, LifecycleOwner owner, Callback callback) {
        RetrofitMethod.pushRecord(aid, type, new RootObserver<BaseModel<Object>>(owner) {
            @Override
            public void onNext(BaseModel<Object> model) {
                Lg.d("---advmodel---", "data:" + model.toString());
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(Throwable e) {
                Lg.d("---advmodel---", "error:" + e.getMessage());
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    private static void toSmallProgram(AppCompatActivity activity, String appId, String route, String path) {
        // Without WeChat installed the SDK refuses the request and the app goes on.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = route;
            req.path = path;
            // This always targets the release build of the mini program. The result of sendReq is
            // only logged and is not returned to the caller.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            Lg.d("=======", "toSmallProgram, sent = " + api.sendReq(req));
        } catch (Exception e) {
            Lg.e("toSmallProgram,error:" + e.getMessage());
        }
    }

}
