/*
 * Robolectric tests of the shell that opens the mini program and handles the events it sends.
 * openShell builds UniShell and then builds the mini program screen from the intent the shell
 * started, so the SDK's current UniMP exists. Tests send events through that UniMP, optionally
 * after storing the stub adverts with LitePal. They read the answers from the returned callback
 * and check started intents and shown dialogs. Ad dialog controls are found by view tag. tearDown
 * resets the static flag for other-ad display that one test turns off.
 */
package com.example.unimpdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.vellavex.h5lib.web.BannerWebActivity;
import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.http.model.AdvertModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.unimpdemo.R;
import com.example.unimpdemo.advert.FullVideoAdvertContainer;
import com.example.unimpdemo.advert.NewInterctionAdsContainer;
import com.example.unimpdemo.advert.RewardAdsContainer;
import com.example.unimpdemo.app.UniApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.DCUniMPTopActivity0;
import io.dcloud.feature.sdk.UniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adconfig.AdConfigServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UniShellTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by openShell or by the test itself, and read for the intents the shell starts.
     */
    private UniShell shell;

    @After
    public void tearDown() {
        // The flag is static on UniApp, so suppressedAdsShowNothing would otherwise leave other-ad
        // display off for later tests in the same JVM.
        UniApp.setVipOtherAdvShow(true);
    }

    /** Stores the adverts as the boot screen does; the data are the ad-config server's. */
    public static void saveAdverts() throws Exception {
        // Reads the same stub file the ad-config server serves, so stored adverts match what the
        // boot screen would fetch, without any HTTP.
        String json = new String(Files.readAllBytes(new File("stubs/server/data/adverts.json").toPath()), StandardCharsets.UTF_8);
        List<AdvertModel> list = new Gson().fromJson(json, new TypeToken<List<AdvertModel>>() {}.getType());
        // Saves every parsed row, so the advert lookups behind the ad events find them.
        LitePal.saveAll(list);
    }

    /** The user has agreed: the shell opens the mini program, whose screen is then created. */
    private UniMP openShell() {
        // Initialising the SDK first lets the shell start the mini program at once, unlike
        // shellWaitsForTheSdkWithoutBlockingThenOpensTheMiniProgram.
        UniApp.getInstance().dcsdkInit();
        shell = Robolectric.buildActivity(UniShell.class).setup().get();
        // Robolectric does not run started intents itself. Building the mini program screen from
        // the queued intent is what makes getCurrentUniMP return it.
        Robolectric.buildActivity(DCUniMPTopActivity0.class, shadowOf(shell).getNextStartedActivity()).setup();
        return DCUniMPSDK.getInstance().getCurrentUniMP();
    }

    /** Taps the control with that tag on the ad dialog shown last. */
    public static void tapAd(String tag) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking isShowing first makes a dismissed dialog fail clearly instead of on the lookup.
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewWithTag(tag).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the ad dialog shown last; it names the slot's code id. */
    public static String adText() {
        // The text view tagged tt_ad_text carries the code id of the slot the dialog was opened
        // for.
        TextView text = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("tt_ad_text");
        return text.getText().toString();
    }

    @Test
    public void agreedUserGetsTheAppValuesTwoSecondsAfterTheMiniProgramOpens() throws Exception {
        MockWebServer server = new MockWebServer();
        // MockWebServer answers requests in arrival order with these two bodies; the second has an
        // empty data array.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":[]}"));
        server.start();
        TTConfig.ADV_HOST = server.url("/").toString();
        // A fresh install: the user agrees, and an empty advert list goes straight to the shell.
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // Lets the consent dialog show before its agree button is pressed.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent next = null;
        // Polls for up to about 5 s of real time until the boot screen starts its next activity.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            next = shadowOf(boot).getNextStartedActivity();
        }
        server.shutdown();
        // The shell is built from the boot screen's own intent, so any extras it put there reach
        // the shell.
        shell = Robolectric.buildActivity(UniShell.class, next).setup().get();
        Intent open = shadowOf(shell).getNextStartedActivity();
        assertEquals(DCUniMPTopActivity0.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(DCUniMPTopActivity0.class, open).setup();
        UniMP mp = DCUniMPSDK.getInstance().getCurrentUniMP();
        assertEquals("__UNI__UNIMPDEMO", mp.getAppid());

        // Nothing is sent after 1 s; after the second 1 s, 2 s in all, the app values arrive as
        // one batch of events.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(mp.getReceivedEvents().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The exact event list and its order. sendDeviceId is null here, and sendIsAgree is true
        // because the user agreed above.
        assertEquals("[sendChannel=huawei, sendVersion=3.0.0, sendAppName=UniMP Demo, sendVersionCode=300, "
                + "sendIsAgree=true, sendDeviceId=null]", mp.getReceivedEvents().toString());
    }

    @Test
    public void shellWaitsForTheSdkWithoutBlockingThenOpensTheMiniProgram() throws Exception {
        // Clears the SDK's private initialised flag through reflection, since an earlier test in
        // the same JVM may already have set it.
        Field initialized = DCUniMPSDK.class.getDeclaredField("mInitialized");
        initialized.setAccessible(true);
        initialized.set(DCUniMPSDK.getInstance(), false);
        shell = Robolectric.buildActivity(UniShell.class).setup().get();
        // setup returned with nothing started, so the shell waited for the SDK without blocking
        // the main thread.
        assertNull(shadowOf(shell).getNextStartedActivity());
        UniApp.getInstance().dcsdkInit();
        // Within 1 s of looper time after initialisation, the shell starts the mini program
        // screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(DCUniMPTopActivity0.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheMiniProgramFinishesTheShell() {
        UniMP mp = openShell();
        assertFalse(shell.isFinishing());
        // Closing the mini program from its own side must finish the shell after the looper runs.
        mp.closeUniMP();
        ShadowLooper.idleMainLooper();
        assertTrue(shell.isFinishing());
    }

    @Test
    public void showAdQuitShowsTheQuitAdThenExits() throws Exception {
        saveAdverts();
        UniMP mp = openShell();
        mp.sendEventToApp("event_showAdQuit", null);
        ShadowLooper.idleMainLooper();
        // The quit ad shows in a dialog over the shell, and the shell stays alive until that ad is
        // closed.
        assertTrue(adText().contains("880001002"));
        assertFalse(shell.isFinishing());

        // Closing the quit ad both closes the mini program and finishes the shell.
        tapAd("tt_ad_close");
        assertTrue(mp.isClosed());
        assertTrue(shell.isFinishing());
    }

    @Test
    public void showAdOpenStoresTheVipStatus() {
        UniMP mp = openShell();
        Context app = RuntimeEnvironment.getApplication();
        // The msg value is stored as the VIP status, true and then false.
        mp.sendEventToApp("event_showAdOpen", JSON.parseObject("{\"msg\":true}"));
        assertTrue(DASPUtils.getVipStatus(app));
        mp.sendEventToApp("event_showAdOpen", JSON.parseObject("{\"msg\":false}"));
        assertFalse(DASPUtils.getVipStatus(app));
    }

    @Test
    public void interstitialEventsShowTheAdOfTheirSlotInAContainer() throws Exception {
        saveAdverts();
        UniMP mp = openShell();
        // Each pair is an event name and the code id its slot must show. Both go through
        // NewInterctionAdsContainer.
        for (String[] event : new String[][] {{"event_showAdMainInterstitial", "880001003"}, {"event_showAdInterstitial", "880001004"}}) {
            // sendEventToApp returns the callback that collects the shell's answers.
            DCUniMPJSCallback cb = mp.sendEventToApp(event[0], null);
            Intent intent = shadowOf(shell).getNextStartedActivity();
            assertEquals(NewInterctionAdsContainer.class.getName(), intent.getComponent().getClassName());
            NewInterctionAdsContainer container = Robolectric.buildActivity(NewInterctionAdsContainer.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            assertTrue(event[0], adText().contains(event[1]));
            assertFalse(container.isFinishing());
            // No answer comes while the ad is showing; exactly one ad_finish comes when it is
            // closed.
            assertTrue(cb.getResults().isEmpty());
            tapAd("tt_ad_close");
            assertTrue(event[0], container.isFinishing());
            assertEquals(event[0], Collections.singletonList("ad_finish"), cb.getResults());
        }
    }

    @Test
    public void fullAdVideoShowsTheStyle31AdvertAndAnswersFinishWhenClosed() throws Exception {
        saveAdverts();
        UniMP mp = openShell();
        DCUniMPJSCallback cb = mp.sendEventToApp("event_showFullAdVideo", null);
        Intent intent = shadowOf(shell).getNextStartedActivity();
        assertEquals(FullVideoAdvertContainer.class.getName(), intent.getComponent().getClassName());
        FullVideoAdvertContainer container = Robolectric.buildActivity(FullVideoAdvertContainer.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(adText().contains("880001010"));
        // Even after 5 s of looper time there is no answer; it comes only when the ad is closed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(cb.getResults().isEmpty());
        tapAd("tt_ad_close");
        assertEquals(Collections.singletonList("ad_finish"), cb.getResults());
        assertTrue(container.isFinishing());

        // With no style-31 advert the answer comes at once.
        LitePal.deleteAll(AdvertModel.class);
        cb = mp.sendEventToApp("event_showFullAdVideo", null);
        // With no style-31 advert the container answers ad_finish during setup and finishes
        // straight away.
        container = Robolectric.buildActivity(FullVideoAdvertContainer.class, shadowOf(shell).getNextStartedActivity()).setup().get();
        assertEquals(Collections.singletonList("ad_finish"), cb.getResults());
        assertTrue(container.isFinishing());
    }

    @Test
    public void rewardedVideoAnswersFinishWhenWatchedAndSkipWhenClosedEarly() throws Exception {
        saveAdverts();
        UniMP mp = openShell();
        DCUniMPJSCallback watched = mp.sendEventToApp("event_showRewardedVideo", null);
        // The rewarded video runs in its own container activity, built from the intent the shell
        // started.
        RewardAdsContainer container = Robolectric.buildActivity(RewardAdsContainer.class, shadowOf(shell).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The video ends 5 s after it shows; the answer comes when it is closed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(watched.getResults().isEmpty());
        tapAd("tt_ad_close");
        assertEquals(Collections.singletonList("ad_finish"), watched.getResults());
        assertTrue(container.isFinishing());

        DCUniMPJSCallback closed = mp.sendEventToApp("event_showRewardedVideo", null);
        container = Robolectric.buildActivity(RewardAdsContainer.class, shadowOf(shell).getNextStartedActivity()).setup().get();
        // Closing after 2 s, before the 5 s end, answers ad_skip instead of ad_finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        tapAd("tt_ad_close");
        assertEquals(Collections.singletonList("ad_skip"), closed.getResults());
        assertTrue(container.isFinishing());
    }

    @Test
    public void adEventsAnswerFinishWhenNoAdvertIsStored() {
        // No adverts are stored, so each event answers ad_finish at once and starts no container.
        UniMP mp = openShell();
        for (String event : new String[] {"event_showAdInterstitial", "event_showRewardedVideo"}) {
            DCUniMPJSCallback cb = mp.sendEventToApp(event, null);
            assertEquals(event, Collections.singletonList("ad_finish"), cb.getResults());
            assertNull(event, shadowOf(shell).getNextStartedActivity());
        }
    }

    @Test
    public void suppressedAdsShowNothing() throws Exception {
        saveAdverts();
        UniMP mp = openShell();
        // Both the VIP status and the static other-ad flag are set, which together suppress the
        // ads below.
        DASPUtils.setVipStatus(RuntimeEnvironment.getApplication(), true);
        UniApp.setVipOtherAdvShow(false);

        DCUniMPJSCallback reward = mp.sendEventToApp("event_showRewardedVideo", null);
        assertEquals(Collections.singletonList("ad_finish"), reward.getResults());
        DCUniMPJSCallback interstitial = mp.sendEventToApp("event_showAdMainInterstitial", null);
        assertEquals(Collections.singletonList("ad_finish"), interstitial.getResults());
        assertEquals(Collections.singletonList("ad_finish"), mp.sendEventToApp("event_showFullAdVideo", null).getResults());
        // None of the three ad events started a container.
        assertNull(shadowOf(shell).getNextStartedActivity());

        // With the quit ad suppressed there is no dialog, so the mini program closes and the shell
        // finishes at once.
        mp.sendEventToApp("event_showAdQuit", null);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(mp.isClosed());
        assertTrue(shell.isFinishing());
    }

    /** The event_showBanner data: the advert as JSON text under "msg". */
    private static JSONObject banner(String advert) {
        // The advert goes in as JSON text, not as an object. The tests write it with unquoted keys
        // and single quotes and expect the shell to parse it.
        JSONObject data = new JSONObject();
        data.put("msg", advert);
        return data;
    }

    @Test
    public void showBannerOpensTheLinkInTheAppAndReportsTheClick() throws Exception {
        // The server logs each request it receives into this file; here it serves the stub folder
        // unchanged.
        File records = tmp.newFile("records.txt");
        AdConfigServer server = AdConfigServer.start(0, new File("stubs/server/data"), records);
        TTConfig.ADV_HOST = "http://127.0.0.1:" + server.getPort() + "/";
        UniMP mp = openShell();
        // advert_type 0 with browser_open 0 opens the link in an in-app page.
        mp.sendEventToApp("event_showBanner", banner("{aid:'1007',advert_type:0,browser_open:0,advert_title:'News',"
                + "advert_param_1:'https://www.example.com/news'}"));
        Intent page = shadowOf(shell).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("https://www.example.com/news"));

        String text = "";
        // Polls the records file for up to about 5 s of real time until the click report has been
        // logged.
        for (int i = 0; i < 500 && text.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            text = new String(Files.readAllBytes(records.toPath()), StandardCharsets.UTF_8);
        }
        server.stop();
        // The log holds the request line and its JSON body separated by a tab; the body must carry
        // the advert id.
        assertTrue(text, text.contains("POST /LR_WaterMark/AppData/InfoView\t{\"F_InfoId\":\"1007\""));
        assertTrue(text, text.contains("\"F_Info1\":\"点击\""));
    }

    @Test
    public void showBannerHandsEachAdvertTypeOn() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registers an installed package with a launcher activity, an installed store package and
        // storage permissions, which the cases below rely on.
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        pm.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(game, launcher);
        PackageInfo market = new PackageInfo();
        market.packageName = "com.huawei.appmarket";
        pm.installPackage(market);
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UniMP mp = openShell();

        // advert_type 0 with browser_open 1 opens the link in an outside viewer.
        mp.sendEventToApp("event_showBanner", banner("{aid:'1',advert_type:0,browser_open:1,advert_param_1:'https://www.example.com/'}"));
        Intent browser = shadowOf(shell).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());

        // advert_type 1 with an installed package launches that package's launcher activity.
        mp.sendEventToApp("event_showBanner", banner("{aid:'2',advert_type:1,advert_param_1:'com.example.game',advert_param_2:'com.huawei.appmarket'}"));
        assertEquals(game, shadowOf(shell).getNextStartedActivity().getComponent());

        // The package is not installed, so a store details link is opened. Of the listed stores,
        // only the second is installed, and that is the one used.
        mp.sendEventToApp("event_showBanner", banner("{aid:'3',advert_type:1,advert_param_1:'com.example.other',"
                + "advert_param_2:'com.xiaomi.market,com.huawei.appmarket'}"));
        Intent store = shadowOf(shell).getNextStartedActivity();
        assertEquals("market://details?id=com.example.other", store.getDataString());
        assertEquals("com.huawei.appmarket", store.getPackage());

        // advert_type 2 queues the link as a single DownloadManager request.
        mp.sendEventToApp("event_showBanner", banner("{aid:'4',advert_type:2,advert_param_1:'https://www.example.com/app.apk'}"));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("https://www.example.com/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void cancelUserDataClearsTheAppData() {
        UniMP mp = openShell();
        // The cancel event asks the system to clear the app's user data.
        mp.sendEventToApp("event_cancel_user_data", null);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
    }
}
