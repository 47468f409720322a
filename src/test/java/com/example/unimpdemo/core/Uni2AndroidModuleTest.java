/*
 * Tests that the module's showAdVideo call opens the reward-ad screen, once from the SDK instance
 * of an activity and once from an instance built on the application context. When the context is
 * not an activity, the intent must carry FLAG_ACTIVITY_NEW_TASK, which Android requires for
 * starting an activity from outside one.
 */
package com.example.unimpdemo.core;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.unimpdemo.advert.RewardAdsContainer;

import io.dcloud.feature.sdk.DCUniMPTopActivity0;
import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Uni2AndroidModuleTest {

    @Test
    public void showAdVideoStartsTheRewardAdScreen() throws Exception {
        DCUniMPTopActivity0 screen = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get();

        // The call's future is awaited for up to 5 seconds, so the activity start has happened
        // before the check; the arguments and the callback are null.
        screen.getSDKInstance().callModuleMethod("Uni2AndroidModule", "showAdVideo", null, null).get(5, SECONDS);
        assertEquals(RewardAdsContainer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showAdVideoWithTheApplicationContextStartsTheRewardAdScreenInANewTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application's shadow records the activities started from the application context.
        new UniSDKInstance(app).callModuleMethod("Uni2AndroidModule", "showAdVideo", null, null).get(5, SECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardAdsContainer.class.getName(), started.getComponent().getClassName());
        // Checks the flag bit by itself, because other flags may also be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
