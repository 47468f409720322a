/*
 * Wraps four RetrofitMethod requests in RootObserver instances tied to the given LifecycleOwner
 * and passes results to an optional Callback, skipping it when null. The all-ads and record calls
 * hand back the raw BaseModel. The free-time call checks success and data, caches the
 * FreeTimeModel in TTConfig and passes only that model. The H5 call passes the raw model and then
 * caches the URL intercept list in TTConfig. Request failures reach the callback as the
 * Throwable's message.
 */
package cn.vellavex.ttlib;

import androidx.lifecycle.LifecycleOwner;

import cn.vellavex.ttlib.callback.Callback;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.model.FreeTimeModel;
import cn.vellavex.ttlib.http.model.UrlInterceptModel;
import cn.vellavex.ttlib.http.retrofit.method.RetrofitMethod;
import cn.vellavex.ttlib.http.retrofit.observer.RootObserver;
import cn.vellavex.util.Lg;

import java.util.List;

public class AdvUtils {

    /**
     * 获取所有的广告
     * @param owner
     * @param callback
     */
    public static void getAllAdvModels(LifecycleOwner owner, final Callback callback){
        RetrofitMethod.getAllAdList(new RootObserver<BaseModel<List<AdvertModel>>>(owner) {

            @Override
            public void onNext(BaseModel<List<AdvertModel>> baseModel) {
                if(null != callback){
                    callback.onSuccess(baseModel);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(null != callback){
                    callback.onError(e.getMessage());
                }
                // Only this method also forwards errors to RootObserver.onError, after the
                // callback; the other three override onError without calling super.
                super.onError(e);
            }
        });
    }


    /**
     * 获取广告 应用内免广告
     * @param owner
     * @param callback
     */
    public static void getFreeTime(LifecycleOwner owner, final Callback callback){
        // Unlike getAllAdvModels, this method reports an unsuccessful response through
        // callback.onError rather than onSuccess.
        RetrofitMethod.getFreeTime(new RootObserver<BaseModel<FreeTimeModel>>(owner) {

            @Override
            public void onNext(BaseModel<FreeTimeModel> baseModel) {
                Lg.e("---advmodel---", "getFreeTime, data:" + baseModel.toString());

                // A failed result or missing data stores nothing and reaches onError.
                if(null != baseModel &&  baseModel.isSuccess()){
                    FreeTimeModel freeTimeModel = baseModel.getData();
                    Lg.e("---advmodel---", "getFreeTime, freeTimeModel:" + baseModel);
                    if(null != freeTimeModel){
                        TTConfig.setFreeTimeData(freeTimeModel);
                        if(null != callback){
                            callback.onSuccess(freeTimeModel);
                        }
                        // Returning here keeps a good result from also reaching callback.onError
                        // below.
                        return;
                    }
                }
                if(null != callback){
                    // Uses the server message when there is one, else "no settings"; e.g. a
                    // successful model with null data and a null msg gives onError("no settings").
                    callback.onError(null != baseModel && null != baseModel.getMsg() ? baseModel.getMsg() : "no settings");
                }
            }

            @Override
            public void onError(Throwable e) {
                Lg.e("---advmodel---", "getFreeTime, error:" + e.getMessage());
                if(null != callback){
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * 获取WebView的h5配置
     * @param owner
     * @param callback
     */
    public static void getWebViewH5(LifecycleOwner owner, final Callback callback){
        RetrofitMethod.getWebViewH5(new RootObserver<BaseModel<List<UrlInterceptModel>>>(owner) {

            @Override
            public void onNext(BaseModel<List<UrlInterceptModel>> baseModel) {
                Lg.e("---advmodel---", "getWebViewH5, data:" + baseModel.toString());
                // The callback runs before the cache update below and gets the model even when
                // isSuccess() is false, so it cannot rely on TTConfig already holding the new
                // list.
                if(null != callback){
                    callback.onSuccess(baseModel);
                }

                if(null != baseModel && baseModel.isSuccess()){
                    List<UrlInterceptModel> urlInterceptModels = baseModel.getData();
                    // A null list leaves the previously cached interception list in place.
                    if(null != urlInterceptModels){
                        TTConfig.setUrlInterceptModels(urlInterceptModels);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Lg.e("---advmodel---", "getWebViewH5, error:" + e.getMessage());
                if(null != callback){
                    callback.onError(e.getMessage());
                }
            }
        });
    }


    /**
     * 数据上传
     * @param adId
     * @param recordType
     * @param owner
     * @param callback
     */
    public static void pushRecord(String adId, String recordType, LifecycleOwner owner, final Callback callback){
        // adId and recordType go to RetrofitMethod as given; the callback receives the raw
        // response without a success check.
        RetrofitMethod.pushRecord(adId, recordType ,new RootObserver<BaseModel<Object>>(owner) {

            @Override
            public void onNext(BaseModel<Object> baseModel) {
                Lg.d("---advmodel---","data:" + baseModel.toString());
                if(null != callback){
                    callback.onSuccess(baseModel);
                }

            }

            @Override
            public void onError(Throwable e) {
                Lg.d("---advmodel---","error:" + e.getMessage());
                if(null != callback){
                    callback.onError(e.getMessage());
                }

            }
        });
    }
}
