/*
 * Common ad callbacks for skip, close, click and failure, extended by the format-specific
 * listeners.
 */
package cn.vellavex.ttlib.listener;

public interface TTAdBaseListener {
    //广告跳过
    void onAdSkip();
    //广告关闭
    void onAdClose();
    //点击广告回调
    void onAdClicked(int type);
    //广告请求失败,是否需要关闭容器自行根据情况定义
    void onError(int errorCode,String errorMessage);
}
