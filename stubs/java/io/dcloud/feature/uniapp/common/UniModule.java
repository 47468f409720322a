/*
 * Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp.common): base of the uni-app
 * native modules, a Weex module.
 */
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.common.WXModule;

/**
 * Empty here; the SDK's UniModule gives modules mUniSDKInstance.
 */
public class UniModule extends WXModule {
}
