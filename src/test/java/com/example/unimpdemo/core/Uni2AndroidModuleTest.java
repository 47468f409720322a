package com.example.unimpdemo.core;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.example.unimpdemo.advert.RewardAdsContainer;

import io.dcloud.feature.sdk.DCUniMPTopActivity0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Uni2AndroidModuleTest {

    @Test
    public void showAdVideoStartsTheRewardAdScreen() throws Exception {
        DCUniMPTopActivity0 screen = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get();

        screen.getSDKInstance().callModuleMethod("Uni2AndroidModule", "showAdVideo", null, null).get(5, SECONDS);
        assertEquals(RewardAdsContainer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
