/*
 * Stand-in for the Weex engine (com.taobao.weex): one running page of the mini program. It only
 * holds the Context that its modules and components work in; the engine calls live in
 * io.dcloud.feature.uniapp.UniSDKInstance.
 */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
