/*
 * Delegates to RetrofitFactoryLYB.get, so it shares that cached Retrofit and follows ADV_HOST
 * changes.
 */
package cn.vellavex.ttlib.http.retrofit.factory;

import retrofit2.Retrofit;

/***
 *
 * @Describe： 隐私协议接口的Retrofit；协议接口与广告配置在同一服务上
 */
public class RetrofitFactoryPolicy {

    public static Retrofit get() {
        return RetrofitFactoryLYB.get();
    }
}
