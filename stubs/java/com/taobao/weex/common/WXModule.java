/*
 * Stand-in for the Weex engine (com.taobao.weex.common): base of the native modules. The engine
 * instance creates a module with its no-arg constructor and sets mWXSDKInstance before calling it.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    protected WXSDKInstance mWXSDKInstance;

    /**
     * Called by the engine instance with the permission results of its screen.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
