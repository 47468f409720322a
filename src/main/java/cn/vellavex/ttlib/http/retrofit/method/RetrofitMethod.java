/*
 * Static entry points that send the library's HTTP requests and hand each result to a
 * caller-supplied RootObserver. Each method builds a TTApi service from a Retrofit factory, runs
 * the request on the RxJava io scheduler and delivers the result on the Android main thread. The
 * observer is also the RxLife lifecycle owner, so the request is tied to whatever lifecycle it
 * carries. pushRecord is the only call with a request body, which it builds from the static values
 * AdConfigInit stores, so one of AdConfigInit's init methods must run first. getPolicyUpdate is
 * the only call that goes through the policy factory.
 */
package cn.vellavex.ttlib.http.retrofit.method;

import cn.vellavex.ttlib.http.api.TTApi;
import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.model.ClickRateReq;
import cn.vellavex.ttlib.http.model.FreeTimeModel;
import cn.vellavex.ttlib.http.model.PolicyModel;
import cn.vellavex.ttlib.http.model.UrlInterceptModel;
import cn.vellavex.ttlib.http.retrofit.factory.RetrofitFactoryLYB;
import cn.vellavex.ttlib.http.retrofit.factory.RetrofitFactoryPolicy;
import cn.vellavex.ttlib.http.retrofit.observer.RootObserver;
import cn.vellavex.ttlib.init.AdConfigInit;
import cn.vellavex.util.Fhad_DeviceUtil;
import cn.vellavex.util.Lg;

import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/***
 *
 * @Describe： 接口调用方法
 */
public class RetrofitMethod {

    // 获取开关
    public static void getAllAdList(RootObserver<BaseModel<List<AdvertModel>>> rootObserver) {

        Lg.d("---GetAllAdList---", " request data : null ");

        // A new TTApi service is created on every call; subscribeOn keeps the network work off the
        // caller's thread, and observeOn lets the observer's callbacks touch views directly.
        RetrofitFactoryLYB
                .get()
                .create(TTApi.class)
                .GetAllAdList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(rootObserver))
                .subscribe(rootObserver);

    }

    // 上报
    public static void pushRecord(String adId, String recordType, RootObserver<BaseModel<Object>> rootObserver) {

        // Every field except the ad id and record type comes from AdConfigInit statics; if no init
        // has run yet, these still hold Java defaults (null, or 0 for the version code) and go
        // into the request that way.
        ClickRateReq req = new ClickRateReq();
        // The device id is looked up through the stored context, so AdConfigInit.mContext must
        // already be set when this runs.
        req.setF_CreateUserId(Fhad_DeviceUtil.getDeviceId(AdConfigInit.mContext));
        req.setF_VersionCode(AdConfigInit.mVersionCode);
        req.setF_InfoId(adId);
        req.setF_Info1(recordType);
        req.setF_AppName(AdConfigInit.mPkg);
        req.setF_Channel(AdConfigInit.mChannel);

        Lg.d("---pushRecord---", " request data : req " + req);

        RetrofitFactoryLYB
                .get()
                .create(TTApi.class)
                .pushRecord(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(rootObserver))
                .subscribe(rootObserver);

    }
    // 获取协议拦截
    public static void getWebViewH5(RootObserver<BaseModel<List<UrlInterceptModel>>> rootObserver) {

        Lg.d("---GetWebViewH5---", " request data : null ");

        RetrofitFactoryLYB
                .get()
                .create(TTApi.class)
                .GetWebViewH5()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(rootObserver))
                .subscribe(rootObserver);
    }
    // 获取免审时间
    public static void getFreeTime(RootObserver<BaseModel<FreeTimeModel>> rootObserver) {

        Lg.d("---getFreeTime---", " request data : null ");

        // The free-time result comes from the GetAppSet endpoint, and its body is typed as
        // FreeTimeModel.
        RetrofitFactoryLYB
                .get()
                .create(TTApi.class)
                .GetAppSet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(rootObserver))
                .subscribe(rootObserver);
    }
    // 获取策略更新
    public static void getPolicyUpdate(RootObserver<BaseModel<PolicyModel>> rootObserver) {

        Lg.d("---getPolicyUpdate---", " request data : null ");

        // Unlike the other requests, this one goes through RetrofitFactoryPolicy, so it uses
        // whatever Retrofit setup that factory holds rather than the LYB one.
        RetrofitFactoryPolicy
                .get()
                .create(TTApi.class)
                .getPolicyUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(rootObserver))
                .subscribe(rootObserver);
    }

}
