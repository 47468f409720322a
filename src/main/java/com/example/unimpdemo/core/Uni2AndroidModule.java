/*
 * Weex module registered in UniApp under the name Uni2AndroidModule, with three JS-callable
 * methods that all run on the UI thread. send2Android and showADNormalDialog only log. showAdVideo
 * opens RewardAdsContainer, using findActivity to locate an Activity behind the Weex instance's
 * context.
 */
package com.example.unimpdemo.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.util.Lg;

import com.alibaba.fastjson.JSONObject;
import com.example.unimpdemo.advert.RewardAdsContainer;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class Uni2AndroidModule extends WXModule {
    String TAG = "Uni2AndroidModule";
    @JSMethod(uiThread = true)
    public void send2Android(JSONObject options) {

        Lg.d(TAG, "send2Android() called with: options = [" + options + "]");
    }

    @JSMethod(uiThread = true)
    public void showADNormalDialog() {

        Lg.d(TAG, "showADNormalDialog() called with: options ");
    }

    @JSMethod(uiThread = true)
    public void showAdVideo() {

        Lg.d(TAG, "showAdVideo() called");
        // Does nothing if the module is not attached to a Weex instance.
        if (mWXSDKInstance != null) {

            // With no Activity in the context chain the screen is started from the instance's
            // context in a new task.
            Context context = mWXSDKInstance.getContext();
            Activity activity = findActivity(context);
            Intent intent = new Intent(context, RewardAdsContainer.class);
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            (activity != null ? activity : context).startActivity(intent);
        }
    }


    /**
     * Unwraps ContextWrapper base contexts recursively until an Activity is found; returns null
     * when the chain ends in a context that is neither, such as an application context. The log
     * line walks the chain a second time.
     */
    public Activity findActivity(Context context){
        if(context instanceof AppCompatActivity){
            return ((AppCompatActivity) context);
        }else if(context instanceof Activity){
            return (Activity) context;
        }else if(context instanceof ContextWrapper){
            ContextWrapper wrapper = (ContextWrapper) context;
            Lg.d("Uni2AndroidModule", "findActivity(wrapper.getBaseContext()):" + findActivity(wrapper.getBaseContext()));
            return findActivity(wrapper.getBaseContext());
        }
        return null;
    }
}
