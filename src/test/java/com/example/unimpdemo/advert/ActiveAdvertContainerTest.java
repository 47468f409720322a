/*
 * Robolectric tests that check whether coming back to the mini program after time in the
 * background starts the active-ad screen. setUp opens the shell and replays the intent it started
 * into the mini program's top screen, then stops the shell. leaveAndReturn sets the interval,
 * backgrounds and resumes that top screen, and returns whatever activity it started. tearDown puts
 * the VIP ad flag back, because it is set through a static call and a value from one test would
 * otherwise reach the next.
 */
package com.example.unimpdemo.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.config.TTConfig;

import com.example.unimpdemo.activity.UniShell;
import com.example.unimpdemo.activity.UniShellTest;
import com.example.unimpdemo.app.UniApp;

import io.dcloud.feature.sdk.DCUniMPTopActivity0;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActiveAdvertContainerTest {
    private ActivityController<DCUniMPTopActivity0> top;

    @After
    public void tearDown() {
        // The suppressed-user test turns this flag off, so it is switched back on after every
        // test.
        UniApp.setVipOtherAdvShow(true);
    }

    /** The shell has opened the mini program, whose screen is in front. */
    @Before
    public void setUp() {
        // The SDK is initialised before the shell is built, because the shell starts the mini
        // program during its own setup.
        UniApp.getInstance().dcsdkInit();
        ActivityController<UniShell> shell = Robolectric.buildActivity(UniShell.class).setup();
        // The top screen is built from the exact intent the shell started, so it opens as the
        // shell asked.
        top = Robolectric.buildActivity(DCUniMPTopActivity0.class, shadowOf(shell.get()).getNextStartedActivity()).setup();
        // Stopping the shell means later lifecycle changes come from the top screen alone.
        shell.pause().stop();
    }

    /**
     * The user leaves the app for awayMs, then comes back to the mini program. TTAdvApp measures
     * the time away on the wall clock.
     */
    private Intent leaveAndReturn(long intervalMs, long awayMs) throws InterruptedException {
        // The interval is a static config value, so it must be set before the screen leaves.
        TTConfig.mAppActiveAdvTime = intervalMs;
        top.pause().stop();
        // A real sleep is needed because the time away is read from the wall clock, which
        // Robolectric's paused looper clock does not move.
        Thread.sleep(awayMs);
        top.restart().resume();
        // Returns null when coming back started no activity.
        return shadowOf(top.get()).getNextStartedActivity();
    }

    @Test
    public void returningAfterTheIntervalShowsTheActiveAd() throws Exception {
        UniShellTest.saveAdverts();
        Intent intent = leaveAndReturn(100, 200);
        // The ad screen is started through an implicit action; the next check confirms the
        // manifest resolves that action to ActiveAdvertContainer.
        assertEquals("com.njfc.Birdsong.ActiveAdvertContainer", intent.getAction());
        assertEquals(ActiveAdvertContainer.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        ActiveAdvertContainer container = Robolectric.buildActivity(ActiveAdvertContainer.class, intent).setup().get();
        // Runs the posted work so the ad has loaded before its text is read.
        ShadowLooper.idleMainLooper();
        assertTrue(UniShellTest.adText().contains("880001006"));
        // Tapping the ad's close button must finish the container.
        UniShellTest.tapAd("tt_ad_close");
        assertTrue(container.isFinishing());
    }

    @Test
    public void returningShowsNothingWithoutAnAdvertBeforeTheIntervalOrForASuppressedUser() throws Exception {
        // Three cases, each of which starts nothing: no stored adverts; adverts stored but 0 ms
        // away against a 2000 ms interval; and a VIP user with other ads hidden, even though 200
        // ms away exceeds the 100 ms interval.
        assertNull(leaveAndReturn(100, 200));
        UniShellTest.saveAdverts();
        assertNull(leaveAndReturn(2000, 0));
        DASPUtils.setVipStatus(RuntimeEnvironment.getApplication(), true);
        UniApp.setVipOtherAdvShow(false);
        assertNull(leaveAndReturn(100, 200));
    }
}
