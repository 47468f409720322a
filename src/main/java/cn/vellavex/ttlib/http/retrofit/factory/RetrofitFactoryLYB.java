package cn.vellavex.ttlib.http.retrofit.factory;

import cn.vellavex.ttlib.config.TTConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/***
 *
 * @Describe： 广告配置服务的Retrofit，地址为TTConfig.ADV_HOST
 */
public class RetrofitFactoryLYB {
    /**
     * One client is shared by every rebuilt Retrofit, so a host change does not create new
     * connection pools.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Retrofit sRetrofit;
    private static String sHost;

    /**
     * ADV_HOST is read on every call and the Retrofit is rebuilt when it has changed, so a host set
     * after the first request is used by the next one.
     */
    public static synchronized Retrofit get() {
        String host = TTConfig.ADV_HOST;
        // ADV_HOST must be set before the first call and end with "/", which Retrofit requires of
        // a base URL; a null host throws here.
        if (sRetrofit == null || !host.equals(sHost)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sHost = host;
        }
        return sRetrofit;
    }
}
