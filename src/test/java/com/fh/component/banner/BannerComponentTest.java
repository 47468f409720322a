/*
 * Tests the two banner components. Each one loads its stored advert into its express container and
 * fires one "render" event. When its advert location is closed, the container stays empty and no
 * event fires. Destroying the screen destroys the ads. show() creates a component the way the mini
 * program does, then drains the main looper so the ad load finishes before the checks.
 */
package com.fh.component.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.vellavex.ttlib.http.model.AdvertModel;

import com.example.unimpdemo.activity.UniShellTest;
import com.fh.unimodule.R;
import com.google.gson.Gson;

import io.dcloud.feature.sdk.DCUniMPTopActivity0;
import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerComponentTest {

    /** Shows the component registered under type, as the mini program does, and returns its ad container. */
    private static FrameLayout show(DCUniMPTopActivity0 screen, String type) {
        // The component puts its ad view in the express_container child of its host view.
        FrameLayout container = screen.showComponent(type).getHostView().findViewById(R.id.express_container);
        ShadowLooper.idleMainLooper();
        return container;
    }

    private static String text(FrameLayout container) {
        // The ad view shows its text in a child tagged tt_ad_text.
        return ((TextView) container.findViewWithTag("tt_ad_text")).getText().toString();
    }

    @Test
    public void bannerComponentsShowTheirStoredBannerAndFireRender() throws Exception {
        UniShellTest.saveAdverts();
        ActivityController<DCUniMPTopActivity0> controller = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup();
        DCUniMPTopActivity0 screen = controller.get();
        UniSDKInstance inst = screen.getSDKInstance();

        FrameLayout top = show(screen, "BannerComponent");
        FrameLayout bottom = show(screen, "BottomBannerComponent");
        assertEquals(1, top.getChildCount());
        assertEquals(1, bottom.getChildCount());
        // The two components read different stored adverts, so their texts differ.
        assertTrue(text(top).contains("880001008"));
        assertTrue(text(bottom).contains("880001007"));
        // There is one render event for each shown component, and both land on the same SDK
        // instance.
        assertEquals(2, inst.getFiredEvents().size());
        assertEquals("render", inst.getFiredEvents().get(0).getKey());
        assertEquals("render", inst.getFiredEvents().get(1).getKey());

        // neirong6 closed: the banner component stays empty.
        LitePal.deleteAll(AdvertModel.class, "advert_location = ?", "neirong6");
        // The old neirong6 row is deleted first, so only this copy with is_open '0' remains for
        // the component to read.
        LitePal.saveAll(Collections.singletonList(new Gson().fromJson(
                "{aid:'1008',advert_location:'neirong6',advert_param_1:'880001008',advert_param_2:'51',is_open:'0'}", AdvertModel.class)));
        assertEquals(0, show(screen, "BannerComponent").getChildCount());
        // Still two events: a banner that stays empty fires no render.
        assertEquals(2, inst.getFiredEvents().size());

        // The screen closing destroys the banner ads: a destroyed ad's "×" opens no dislike dialog.
        View ad = top.getChildAt(0);
        // The ad view was taken before destroy; clicking its close tag afterwards must open no
        // dialog.
        controller.destroy();
        ad.findViewWithTag("tt_ad_close").performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
