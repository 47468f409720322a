package cn.vellavex.ttlib.http.model;

import com.google.gson.Gson;

/**
 * One URL rule of the WebView intercept list (GetWebViewH5); the field name is the JSON key.
 */
public class UrlInterceptModel {
    /**
     * No getter exists; the URL can be read only from toString's JSON.
     */
    private String F_Url;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
