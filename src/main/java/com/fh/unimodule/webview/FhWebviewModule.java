/*
 * A JS-callable module that starts BannerWebActivity with the url and title from params. It
 * replies at once through the callback with the success envelope around the url, without waiting
 * for the page.
 */
package com.fh.unimodule.webview;

import com.alibaba.fastjson.JSONObject;
import com.fh.unimodule.BaseModule;
import com.fh.utils.ModuleUtils;
import com.taobao.weex.annotation.JSMethod;

import cn.vellavex.h5lib.web.BannerWebActivity;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * @description: 打开网页
 */
public class FhWebviewModule extends BaseModule {
    protected final String TAG = "FhWebviewModule";

    /**
     * open a web page in the app
     *
     * @param params  传入方式为 [{'url':url},{'title':title}}]
     */
    @JSMethod(uiThread = true)
    public void open(JSONObject params, UniJSCallback uniJSCallback) {
        // A missing key makes getString return null, and that null is passed on unchanged.
        String url = params.getString("url");
        BannerWebActivity.start(mWXSDKInstance.getContext(), url, params.getString("title"));
        JSONObject json = new JSONObject();
        json.put("url", url);
        // The data echoes only the url; the title is not returned.
        uniJSCallback.invoke(ModuleUtils.success(json));
    }
}
