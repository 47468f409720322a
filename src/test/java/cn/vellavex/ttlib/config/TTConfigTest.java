/*
 * Tests TTConfig.setFreeTimeData, which copies a server settings model into static config, on two
 * rules. The active-ad interval in seconds is stored in milliseconds, and zero means five seconds.
 * custom_url replaces OnlineServerConfig.ONLINE_SERVER only when it is not empty.
 */
package cn.vellavex.ttlib.config;

import static org.junit.Assert.assertEquals;

import cn.vellavex.online.OnlineServerConfig;
import cn.vellavex.ttlib.http.model.FreeTimeModel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTConfigTest {

    private static void setFreeTimeData(String json) {
        // Gson's fromJson accepts the lenient JSON used below, with unquoted keys and single
        // quotes; absent fields keep their defaults.
        TTConfig.setFreeTimeData(new Gson().fromJson(json, FreeTimeModel.class));
    }

    @Test
    public void activeAdIntervalIsSecondsWithZeroFallingBackToFive() {
        setFreeTimeData("{F_AdActiveSecond:8}");
        assertEquals(8000L, TTConfig.mAppActiveAdvTime);
        // Zero is not taken literally: it gives 5000 ms, five seconds times 1000.
        setFreeTimeData("{F_AdActiveSecond:0}");
        assertEquals(5000L, TTConfig.mAppActiveAdvTime);
    }

    @Test
    public void onlyANonEmptyCustomUrlReplacesTheOnlineServer() {
        // The static field is set first so the empty case has a known value to keep.
        OnlineServerConfig.ONLINE_SERVER = "http://kept.example/";
        setFreeTimeData("{custom_url:''}");
        assertEquals("http://kept.example/", OnlineServerConfig.ONLINE_SERVER);
        setFreeTimeData("{custom_url:'http://new.example/'}");
        assertEquals("http://new.example/", OnlineServerConfig.ONLINE_SERVER);
        assertEquals("http://new.example/", TTConfig.getOnlineData().getCustom_url());
    }
}
