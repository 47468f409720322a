/*
 * Declares the Retrofit endpoints for fetching the ad list, app settings, URL interception rules
 * and the privacy policy, and for posting click records. Each call returns an RxJava Observable of
 * a BaseModel that wraps the payload.
 */
package cn.vellavex.ttlib.http.api;

import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.model.ClickRateReq;
import cn.vellavex.ttlib.http.model.FreeTimeModel;
import cn.vellavex.ttlib.http.model.PolicyModel;
import cn.vellavex.ttlib.http.model.UrlInterceptModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface TTApi {
    /*-----------------------地址封装------------------------*/
    String url_updateAdvert = "/LR_WaterMark/AppData/GetAllAdList";
    String url_freeTime = "/Browser/AdApi/GetAppSet";
    /**
     * GetWebViewH5 uses its own literal path without a leading slash, which Retrofit resolves
     * relative to the base URL's path rather than from the host root as the slash-prefixed paths
     * are.
     */
    String url_intercept = "/Browser/AppApi/GetWebViewH5";
    String url_clickRate = "/LR_WaterMark/AppData/InfoView";

    /*-----------------------接口封装------------------------*/

    // 获取广告列表
    @GET(url_updateAdvert)
    Observable<BaseModel<List<AdvertModel>>> GetAllAdList();

    // 获取APP设置
    @POST(url_freeTime)
    Observable<BaseModel<FreeTimeModel>> GetAppSet();

    // 获取链接拦截规则
    @GET("Browser/AppApi/GetWebViewH5")
    Observable<BaseModel<List<UrlInterceptModel>>> GetWebViewH5();

  // 获取隐私协议
    @POST("/Api/AppApi/Agreement")
    Observable<BaseModel<PolicyModel>> getPolicyUpdate();

    // 点击数上报
    @POST(url_clickRate)
    Observable<BaseModel<Object>> pushRecord(@Body ClickRateReq req);
}
