/*
 * Tests that FhWebviewModule's open call starts BannerWebActivity with the given url and title as
 * extras, and answers once through the callback with code 0 and the url in its data.
 */
package com.fh.unimodule.webview;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.vellavex.h5lib.web.BannerWebActivity;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCUniMPTopActivity0;
import io.dcloud.feature.uniapp.bridge.RecordingJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FhWebviewModuleTest {

    @Test
    public void openStartsTheWebPageAndAnswersWithItsUrl() throws Exception {
        DCUniMPTopActivity0 screen = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get();
        JSONObject params = new JSONObject();
        params.put("url", "https://www.example.com/help");
        params.put("title", "Help");
        RecordingJSCallback callback = new RecordingJSCallback();
        // The call is awaited, so the activity start and the callback answer are both in place
        // before the checks.
        screen.getSDKInstance().callModuleMethod("FhWebviewModule", "open", params, callback).get(5, SECONDS);

        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/help", page.getStringExtra("url"));
        assertEquals("Help", page.getStringExtra("title"));
        // Exactly one answer; its code must be 0, and its data must echo the url.
        assertEquals(1, callback.getResults().size());
        JSONObject answer = (JSONObject) callback.getResults().get(0);
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("https://www.example.com/help", answer.getJSONObject("data").getString("url"));
    }
}
