/*
 * Drives the ad library's entry points inside a Robolectric activity: AdLoadHelper,
 * UniBannerLoader, FeedLoadHelper and the loader classes. Each test checks what a call puts on
 * screen, which callbacks it calls in what order, and which reports reach the server. setUp stores
 * the advert rows that lookups by location or title read, points TTConfig.ADV_HOST at a
 * MockWebServer that answers with an empty success, and gives the activity a FrameLayout as
 * content. Callbacks append plain strings to events, and reports are taken one by one in the order
 * the server got them, so an unexpected earlier report fails the next check. Delayed steps such as
 * countdowns and video ends run when a test advances the main looper's clock with idleSeconds.
 */
package cn.vellavex.ttlib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.R;
import cn.vellavex.ttlib.callback.AdLoadCallback;
import cn.vellavex.ttlib.callback.AdMultiFeedCallback;
import cn.vellavex.ttlib.callback.AdRewardLoadCallback;
import cn.vellavex.ttlib.callback.AdRewardSimpleCallback;
import cn.vellavex.ttlib.callback.AdSpalshLoadCallback;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.factory.TTBannerAdv;
import cn.vellavex.ttlib.factory.TTFeedListAdv;
import cn.vellavex.ttlib.factory.TTFeedListAdvNew;
import cn.vellavex.ttlib.factory.TTFeedSingleAdv;
import cn.vellavex.ttlib.factory.TTFeedSpeAdv;
import cn.vellavex.ttlib.factory.TTInterstitialAdv;
import cn.vellavex.ttlib.factory.TTSplashAdv;
import cn.vellavex.ttlib.factory.UniBannerLoader;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.init.AdConfigInitMgr;
import cn.vellavex.ttlib.listener.TTBannerListener;
import cn.vellavex.ttlib.listener.TTFeedListListener;
import cn.vellavex.ttlib.listener.TTFeedListener;
import cn.vellavex.ttlib.listener.TTInterstitialListener;
import cn.vellavex.ttlib.listener.TTSplashListener;
import cn.vellavex.ttlib.params.TTAdvConfig;
import cn.vellavex.ttlib.proxy.FeedDownloadListener;
import cn.vellavex.ttlib.proxy.MutilFeedDownloadListenerHelper;
import cn.vellavex.ttlib.proxy.MutilFeedProxy;
import cn.vellavex.ttlib.spec.FeedLoadHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ad library's public calls as the app's screens make them, on the ad SDK stand-in: the
 * adverts of the ad-config server's data file are stored, each ad shows in the caller's container
 * or over its activity and ends as the caller expects, and shows and clicks are reported
 * (InfoView) with the advert's id.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadHelperTest {
    /**
     * Records every request; the dispatcher gives the same answer to all paths, so config fetches
     * and reports succeed alike.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    /**
     * Shared by the calls that take a plain AdLoadCallback; its one event is "over".
     */
    private final AdLoadCallback over = () -> events.add("over");
    private AppCompatActivity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws IOException {
        // A dispatcher instead of queued responses, since the number of requests per test is not
        // fixed.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":null}");
            }
        });
        server.start();
        TTConfig.ADV_HOST = server.url("/").toString();
        // The path is relative, so the tests must run from a directory that holds
        // stubs/server/data/adverts.json.
        List<AdvertModel> adverts = new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get("stubs/server/data/adverts.json")), StandardCharsets.UTF_8),
                new TypeToken<List<AdvertModel>>() {}.getType());
        // The second reward slot, with the first one's code id.
        adverts.add(new Gson().fromJson("{aid:'1011',advert_location:'addlock',advert_param_0:'5100001',"
                + "advert_param_1:'880001005',advert_param_2:'21',is_open:'1'}", AdvertModel.class));
        // Clears rows a previous test may have stored, so lookups see this data alone.
        LitePal.deleteAll(AdvertModel.class);
        LitePal.saveAll(adverts);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Set as content so the container is attached to the activity's window; the banner test
        // shows that reports wait for this.
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private static void idle() {
        // Runs tasks already due without moving the clock.
        ShadowLooper.idleMainLooper();
    }

    private static void idleSeconds(int seconds) {
        // Moves the main looper's clock forward and runs whatever falls due in that time, such as
        // a countdown's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View tagged(View root, String tag) {
        // The tag is the assertion message, so a missing control names itself.
        View view = root.findViewWithTag(tag);
        assertNotNull(tag, view);
        return view;
    }

    /** Taps the ad itself, away from its controls. */
    private static void tapAd(View root) {
        ((View) tagged(root, "tt_ad_text").getParent()).performClick();
    }

    /** The content of the dialog shown last (an interstitial, a video or a dislike dialog). */
    private static View dialogView() {
        // Only a dialog still showing counts; its decor view holds the controls found by tag.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for the next report the server gets and checks the advert's id and what it says. */
    private void assertReport(String aid, String what) throws InterruptedException {
        // Waits up to 5 s, and null means no request came; the request taken is simply the next
        // one recorded, whatever it is.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no report of " + aid + " " + what, request);
        assertEquals("POST /LR_WaterMark/AppData/InfoView", request.getMethod() + " " + request.getPath());
        JsonObject body = new Gson().fromJson(request.getBody().readUtf8(), JsonObject.class);
        // Id and kind are joined into one string so a mismatch shows both.
        assertEquals(aid + " " + what, body.get("F_InfoId").getAsString() + " " + body.get("F_Info1").getAsString());
    }

    /** The interstitial just loaded is reported shown, and closing it ends in onOver alone. */
    private void assertShownThenOverWhenClosed(String aid) throws InterruptedException {
        // Idles first so the dialog is up and its show report sent; closing must then give exactly
        // "over", and events is cleared for the next check.
        idle();
        assertReport(aid, "展示");
        tagged(dialogView(), "tt_ad_close").performClick();
        idle();
        assertEquals(Collections.singletonList("over"), events);
        events.clear();
    }

    private AdSpalshLoadCallback splashCallback() {
        return new AdSpalshLoadCallback() {
            @Override
            public void onShowStatus(boolean success) {
                // Records true when the splash is displayed and false when it goes away.
                events.add("shown " + success);
            }

            @Override
            public void onOver() {
                events.add("over");
            }
        };
    }

    private AdRewardLoadCallback rewardCallback() {
        return new AdRewardLoadCallback() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                events.add("arrived " + isRewardValid);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                events.add("verify " + rewardVerify);
            }

            @Override
            public void onSkiped() {
                events.add("skipped");
            }

            @Override
            public void onOver() {
                events.add("over");
            }
        };
    }

    @Test
    public void splashShowsInTheContainerUntilItsCountdownEndsOrIsSkipped() {
        // As the boot screen loads it.
        AdLoadHelper.get().loadNewSplashAdv("open", activity, container, true, false, 0f, splashCallback());
        idle();
        // After idling, the skip control is in the container and the show was reported as true.
        tagged(container, "tt_ad_skip");
        assertEquals(Collections.singletonList("shown true"), events);
        // Five seconds end the countdown: the splash reports false, then over.
        idleSeconds(5);
        assertEquals(Arrays.asList("shown true", "shown false", "over"), events);

        events.clear();
        AdLoadHelper.get().loadAdv("open", activity, container, splashCallback());
        idle();
        // Tapping skip ends the splash at once, with the same three events.
        tagged(container, "tt_ad_skip").performClick();
        assertEquals(Arrays.asList("shown true", "shown false", "over"), events);

        // A plain callback gets the splash too, and only its end.
        events.clear();
        container.removeAllViews();
        AdLoadHelper.get().loadAdv("open", activity, container, over);
        idle();
        idleSeconds(5);
        assertEquals(Collections.singletonList("over"), events);
    }

    /** A listener of the given type that notes each call's name, and the number of ads handed over. */
    private <T> T recorder(Class<T> type) {
        // A dynamic proxy: each interface call appends the method's name, plus the list's size
        // when the first argument is a List; the handler returns the boolean from events.add.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                events.add(method.getName() + (args != null && args[0] instanceof List ? " " + ((List<?>) args[0]).size() : ""))));
    }

    @Test
    public void loadersWithoutAConfigTellTheirListener() {
        // With a null config each loader answers at once, without idling: the single-ad loaders
        // skip and the two list loaders report an error.
        new TTSplashAdv(null).loadCallback(recorder(TTSplashListener.class));
        new TTInterstitialAdv(null).loadCallback(recorder(TTInterstitialListener.class));
        new TTBannerAdv(null).loadCallback(recorder(TTBannerListener.class));
        new TTFeedListAdv(null).loadCallback(recorder(TTFeedListListener.class));
        new TTFeedListAdvNew(null).loadCallback(recorder(TTFeedListListener.class));
        new TTFeedSingleAdv(null).loadCallback(recorder(TTFeedListener.class));
        new TTFeedSpeAdv(null).loadCallback(recorder(TTFeedListener.class));
        // One event per loader, in the order of the calls above.
        assertEquals(Arrays.asList("onAdSkip", "onAdSkip", "onAdSkip", "onError", "onError", "onAdSkip", "onAdSkip"), events);
    }

    @Test
    public void interstitialsShowOverTheActivityAndEndWhenClosed() throws Exception {
        // Over an activity already finishing, the ad is never shown, so it is not reported shown.
        AppCompatActivity finishing = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // finish() comes before the loads, so the activity is already finishing when they check
        // it.
        finishing.finish();
        AdLoadHelper.get().loadAdv("mainadmulti", finishing, over);
        AdLoadHelper.get().loadAdvertNoContainer(DbHelper.searchFirstAdvertByType("newinsert"), finishing, over);
        // Had these loads shown anything, their show reports would come before 1002's and the next
        // assertReport would fail.
        idle();

        // The express interstitial, as the shell loads it when the user quits.
        AdLoadHelper.get().loadAdv("quitmulti", activity, over);
        // quitmulti's row is aid 1002.
        assertShownThenOverWhenClosed("1002");

        // The new interstitial, as its container screen loads it.
        AdLoadHelper.get().loadAdvertNoContainer(DbHelper.searchFirstAdvertByType("newinsert"), activity, over);
        assertShownThenOverWhenClosed("1004");
    }

    @Test
    public void anInterstitialLoadedAgainReleasesTheAdItShowed() {
        // A loader built directly from a config with code id 880001002 and advert id 1002, loaded
        // with no listener.
        TTInterstitialAdv interstitial = new TTInterstitialAdv(
                AdConfigInitMgr.get().getTTInterstitialConfig(activity, activity, "880001002", "1002"));
        interstitial.loadCallback(null);
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        // The second load on the same loader dismisses the first dialog before it shows its own.
        interstitial.loadCallback(null);
        idle();
        assertTrue(!first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void style60InterstitialShowsAndAnEmptyCodeIdIsRefusedWithOver() throws Exception {
        // Stored alongside setUp's rows; the nocode row has an empty advert_param_1.
        LitePal.saveAll(Arrays.asList(
                new Gson().fromJson("{aid:'1012',advert_location:'insert60',advert_param_0:'5100001',"
                        + "advert_param_1:'880001012',advert_param_2:'60',is_open:'1'}", AdvertModel.class),
                new Gson().fromJson("{aid:'1013',advert_location:'nocode',advert_param_0:'5100001',"
                        + "advert_param_1:'',advert_param_2:'11',is_open:'1'}", AdvertModel.class)));
        AdLoadHelper.get().loadAdv("insert60", activity, over);
        assertShownThenOverWhenClosed("1012");

        // The empty code id ends in over with no other event before it.
        AdLoadHelper.get().loadAdv("nocode", activity, over);
        idle();
        assertEquals(Collections.singletonList("over"), events);
    }

    @Test
    public void rewardVideoWatchedToTheEndIsOver() throws Exception {
        // Videos over an activity already finishing are never shown, so they are not reported.
        AppCompatActivity finishing = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        finishing.finish();
        AdLoadHelper.get().loadAdvertNoContainer(DbHelper.searchFirstAdvertByType("Lock"), finishing, over);
        AdLoadHelper.get().loadAdv("finishmulti", finishing, over);
        idle();
        // Drops whatever the finishing activity's loads recorded, so only the flow below is
        // checked.
        events.clear();
        // As the reward screen loads it.
        AdLoadHelper.get().loadAdvertNoContainer(DbHelper.searchFirstAdvertByType("Lock"), activity, new AdRewardSimpleCallback() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onSkiped() {
                events.add("skipped");
            }

            @Override
            public void onOver() {
                events.add("over");
            }
        });
        idle();
        assertReport("1005", "展示");
        View video = dialogView();
        // The tap goes to the ad's body, not to a control, and is reported as a click.
        tapAd(video);
        assertReport("1005", "点击");
        // Five seconds play the video out; closing then gives over alone, neither an error nor
        // skipped.
        idleSeconds(5);
        tagged(video, "tt_ad_close").performClick();
        idle();
        assertEquals(Collections.singletonList("over"), events);
    }

    @Test
    public void rewardIsGrantedOnlyWhenVerifiedBeforeClose() {
        AdLoadHelper.get().loadReward(activity, rewardCallback());
        idle();
        View video = dialogView();
        // Four seconds fall short of the video's end, so closing reports skipped and no reward.
        idleSeconds(4);
        tagged(video, "tt_ad_close").performClick();
        idle();
        assertEquals(Collections.singletonList("skipped"), events);

        events.clear();
        AdLoadHelper.get().loadAddReward(activity, rewardCallback());
        idle();
        video = dialogView();
        // Skip and then close also ends as skipped, with no verify or arrived event.
        tagged(video, "tt_ad_skip").performClick();
        tagged(video, "tt_ad_close").performClick();
        idle();
        assertEquals(Collections.singletonList("skipped"), events);

        events.clear();
        AdLoadHelper.get().loadReward(activity, rewardCallback());
        idle();
        video = dialogView();
        // At five seconds verify and arrived come, in that order, while the dialog is still up;
        // over waits for the close.
        idleSeconds(5);
        assertEquals(Arrays.asList("verify true", "arrived true"), events);
        tagged(video, "tt_ad_close").performClick();
        idle();
        assertEquals(Arrays.asList("verify true", "arrived true", "over"), events);
    }

    @Test
    public void fullScreenVideoEndsWhenClosed() throws Exception {
        AdLoadHelper.get().loadAdv("finishmulti", activity, over);
        idle();
        // finishmulti's row is aid 1010.
        assertReport("1010", "展示");
        View video = dialogView();
        tapAd(video);
        assertReport("1010", "点击");
        idleSeconds(5);
        // Unlike the reward video, playing this one to the end calls nothing; only the close ends
        // the caller's flow.
        assertEquals(Collections.emptyList(), events);
        tagged(video, "tt_ad_close").performClick();
        idle();
        assertEquals(Collections.singletonList("over"), events);
    }

    @Test
    public void bannersShowInTheContainerUntilClosed() throws Exception {
        // Without a title, the first "neirong" slot, in a container not yet on screen: it is
        // reported shown once its container is.
        FrameLayout other = new FrameLayout(activity);
        // other is not attached to a window yet; the banner view goes in, but no show report is
        // sent.
        AdLoadHelper.get().loadBannerAdv(activity, other, over);
        idle();
        assertEquals(1, other.getChildCount());

        AdLoadHelper.get().loadBannerAdv("neirong6", activity, container, over);
        idle();
        assertEquals(1, container.getChildCount());
        // This is the first request after both loads, so the detached banner has not reported
        // before it.
        assertReport("1008", "展示");
        container.getChildAt(0).performClick();
        assertReport("1008", "点击");
        // Closing removes the banner and hides the container; the click above called nothing on
        // the caller either.
        tagged(container, "tt_ad_close").performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        // A banner never ends the caller's flow.
        assertEquals(Collections.emptyList(), events);

        // Attaching other sends its held-back show report, under aid 1007.
        activity.addContentView(other, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        assertReport("1007", "展示");
    }

    private FrameLayout sized(int width) {
        // The banner reads this container's layout width.
        FrameLayout banner = new FrameLayout(activity);
        banner.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return banner;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannersAskForTheWidthOfTheirContainer() {
        // 300 px is 150 dp at density 2; a wrapping container gets the screen's width.
        FrameLayout[] banners = {sized(300), sized(ViewGroup.LayoutParams.WRAP_CONTENT), sized(300), sized(ViewGroup.LayoutParams.WRAP_CONTENT)};
        AdLoadHelper.get().loadBannerAdv("neirong6", activity, banners[0], over);
        AdLoadHelper.get().loadBannerAdv("neirong6", activity, banners[1], over);
        new UniBannerLoader(activity, banners[2], DbHelper.searchBannerByTitle("neirong5"), null);
        new UniBannerLoader(activity, banners[3], DbHelper.searchBannerByTitle("neirong5"), null);
        idle();
        // The width in pixels that a wrap-content container stands for.
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        int[] widths = {300, screen, 300, screen};
        // Compares the width, in pixels, of the ad view each container received.
        for (int i = 0; i < banners.length; i++) {
            assertEquals(widths[i], banners[i].getChildAt(0).getLayoutParams().width);
        }
    }

    @Test
    public void afterConsentAdLoadsAskForTheAdSdksPermissionsAtMostEveryTwoDays() {
        DASPUtils.setPolicyAgreement(activity, false);
        // The time of the last ask is kept under last_adv_permission_time in the permission
        // preferences.
        SharedPreferences permission = activity.getSharedPreferences("permission", Context.MODE_PRIVATE);
        AdLoadHelper.get().loadBannerAdv("neirong6", activity, container, over);
        long first = permission.getLong("last_adv_permission_time", 0L);
        // The first load, with no stored time, asks and stores a time.
        assertTrue(first > 0L);

        // With the stamp moved three days back, the next load asks again and stores a new time, at
        // or after the first; commit writes at once, so that load reads the changed stamp.
        long threeDaysAgo = first - TimeUnit.DAYS.toMillis(3);
        permission.edit().putLong("last_adv_permission_time", threeDaysAgo).commit();
        AdLoadHelper.get().loadBannerAdv("neirong6", activity, container, over);
        assertTrue(permission.getLong("last_adv_permission_time", 0L) >= first);

        long dayAgo = first - TimeUnit.DAYS.toMillis(1);
        // With the stamp one day back, the load does not ask and the stamp stays as set, so the
        // limit lies between one and three days.
        permission.edit().putLong("last_adv_permission_time", dayAgo).commit();
        AdLoadHelper.get().loadBannerAdv("neirong6", activity, container, over);
        assertEquals(dayAgo, permission.getLong("last_adv_permission_time", 0L));
    }

    @Test
    public void uniBannerLoaderShowsTheBannerUntilDisliked() {
        // As the mini program's banner component uses it.
        new UniBannerLoader(activity, container, DbHelper.searchBannerByTitle("neirong5"), new UniBannerLoader.IBannerListener() {
            @Override
            public void render() {
                events.add("render");
            }

            @Override
            public void close() {
                events.add("close");
            }
        });
        idle();
        assertEquals(1, container.getChildCount());
        // The close mark opens a dislike dialog instead of closing at once; choosing its custom
        // entry removes the banner.
        tagged(container, "tt_ad_close").performClick();
        dialogView().findViewById(R.id.tt_dislike_custom).performClick();
        assertEquals(0, container.getChildCount());
        // render when the banner shows, close after the dislike.
        assertEquals(Arrays.asList("render", "close"), events);
    }

    @Test
    public void singleFeedFormsPutOneAdInTheirContainer() throws Exception {
        // The first container is on screen; the other three are detached.
        FrameLayout[] containers = {container, new FrameLayout(activity), new FrameLayout(activity), new FrameLayout(activity)};
        AdLoadHelper.get().loadFeedSingleAdv(activity, containers[0], over);
        // 16 / 9f and 3 / 2f are float divisions; without the f they would be integer division and
        // give 1.
        AdLoadHelper.get().loadFeedSingleAdv(16 / 9f, activity, containers[1], over);
        AdLoadHelper.get().loadFeedSingleAdv("flow", 3 / 2f, activity, containers[2], over);
        AdLoadHelper.get().loadFeedSpecAdv(activity, containers[3], over);
        idle();
        for (FrameLayout feed : containers) {
            assertEquals(1, feed.getChildCount());
        }
        container.getChildAt(0).performClick();
        // A click on the on-screen single feed reports aid 1009, and no report comes before it.
        assertReport("1009", "点击");
        // Neither loading nor clicking a feed calls over.
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void feedListReachesItsCallbackAndFeedLoadHelperFillsEveryContainer() {
        List<MutilFeedProxy> feeds = new ArrayList<>();
        // Asks for 3 ads of the flow slot; the callback gets them as proxies, which are placed in
        // containers later.
        AdLoadHelper.get().loadFeedAdv("flow", activity, false, null, 350, 0, 3, new AdMultiFeedCallback() {
            @Override
            public void getFeedList(List<MutilFeedProxy> list) {
                feeds.addAll(list);
            }

            @Override
            public void onOver() {
                events.add("over");
            }
        });
        idle();
        assertEquals(3, feeds.size());
        // setAdView puts the ad into the given container.
        feeds.get(0).setAdView(activity, container, 0, null, null);
        assertEquals(1, container.getChildCount());
        // Rebound to another item's container, as a recycled list does, the ad moves there.
        FrameLayout recycled = new FrameLayout(activity);
        feeds.get(0).setAdView(activity, recycled, 0, null, null);
        assertEquals(1, recycled.getChildCount());

        FrameLayout first = new FrameLayout(activity);
        first.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout second = new FrameLayout(activity);
        // One call fills both containers, one ad each.
        FeedLoadHelper.get().loadFeed(activity, activity, first, second);
        idle();
        assertEquals(1, first.getChildCount());
        assertEquals(1, second.getChildCount());
        assertEquals(Collections.emptyList(), events);
        // A wrap-content first container still gets ads sized to the screen's width.
        assertTrue(first.getChildAt(0).getLayoutParams().width > 0);

        // A new load destroys the batch it replaces: that ad no longer answers its close mark.
        FeedLoadHelper.get().loadMuitlFeed(activity, activity, "flow", 2.4f, first);
        idle();
        // The second load goes to second; the ad left in first belongs to the destroyed batch.
        FeedLoadHelper.get().loadMuitlFeed(activity, activity, "flow", 2.4f, second);
        idle();
        tagged(first, "tt_ad_close").performClick();
        // Still one child: the close mark of the destroyed ad no longer removes it.
        assertEquals(1, first.getChildCount());
    }

    @Test
    public void aDownloadListenerDoesNotKeepItsFeedContainer() {
        FrameLayout feed = new FrameLayout(activity);
        // Registers a listener that refers to the container, keyed by that container.
        MutilFeedDownloadListenerHelper.add(feed, new FeedDownloadListener(feed));
        WeakReference<FrameLayout> kept = new WeakReference<>(feed);
        // Drops the test's own reference, so only the helper and the listener could keep the
        // container alive.
        feed = null;
        // Up to 20 collections, stopping once the reference clears; System.gc is only a request,
        // hence the repeat.
        for (int i = 0; i < 20 && kept.get() != null; i++) {
            System.gc();
        }
        assertNull(kept.get());
    }

    @Test
    public void feedsWithNoAdFilledOrNoneRenderedEndInOver() {
        // The nofill row is found by its title nofill and the norender row by its location.
        LitePal.saveAll(Arrays.asList(
                new Gson().fromJson("{aid:'1014',advert_location:'flow',advert_title:'nofill',advert_param_0:'5100001',"
                        + "advert_param_1:'nofill1',advert_param_2:'41',is_open:'1'}", AdvertModel.class),
                new Gson().fromJson("{aid:'1015',advert_location:'norender',advert_param_0:'5100001',"
                        + "advert_param_1:'norender1',advert_param_2:'41',is_open:'1'}", AdvertModel.class)));
        AdLoadHelper.get().loadFeedSingleAdv("nofill", 2f, activity, container, over);
        AdLoadHelper.get().loadFeedAdv("norender", activity, false, null, 350, 0, 3, over);
        idle();
        // One over per load, in the order the loads were made.
        assertEquals(Arrays.asList("over", "over"), events);
    }

    private TTAdvConfig feedConfig(FrameLayout in, String codeId) {
        // A feed config for the given container and code id, reported under aid 1009, with the
        // same 350, 0, 3 that the list load above passes.
        return AdConfigInitMgr.get().getTTFeedConfig(activity, activity, in, codeId, "1009", 350, 0, 3);
    }

    @Test
    public void feedLoadersTellTheGivenListenerHowTheyEnded() throws Exception {
        // The list comes once its ads have rendered; none rendered and a failed load are errors.
        new TTFeedListAdvNew(feedConfig(null, "880001009")).loadCallback(recorder(TTFeedListListener.class));
        // Idled before the failing loads so the successful list's event comes first.
        idle();
        new TTFeedListAdvNew(feedConfig(null, "norender1")).loadCallback(recorder(TTFeedListListener.class));
        new TTFeedSpeAdv(feedConfig(container, "nofill1")).loadCallback(recorder(TTFeedListener.class));
        idle();
        // The first loader hands over 3 ads; the no-render and no-fill loads each end in onError.
        assertEquals(Arrays.asList("onLoadFeedAds 3", "onError", "onError"), events);

        // Loaded again, the feed destroys its earlier ad, which then reports no click.
        TTFeedSpeAdv feed = new TTFeedSpeAdv(feedConfig(container, "880001009"));
        feed.loadCallback(null);
        idle();
        View first = container.getChildAt(0);
        // A second load on the same loader replaces the view it put in the container.
        feed.loadCallback(null);
        idle();
        first.performClick();
        // No request for 2 s: the destroyed ad's click is not reported.
        assertNull(server.takeRequest(2, TimeUnit.SECONDS));
    }

    @Test
    public void missingAdvertOrContainerEndsInOverWithoutLoading() {
        // No advert is stored for nosuchslot, so the call ends in over without loading.
        AdLoadHelper.get().loadAdv("nosuchslot", activity, container, over);
        AdLoadHelper.get().loadFeedSingleAdv(activity, null, over);
        AdLoadHelper.get().loadFeedSingleAdv(16 / 9f, activity, null, over);
        idle();
        // Three overs, no view added and no dialog created.
        assertEquals(Arrays.asList("over", "over", "over"), events);
        assertEquals(0, container.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());

        // The splash ends the same way: its load reports the error and the caller gets onOver.
        events.clear();
        // The splash with a null container.
        AdLoadHelper.get().loadNewSplashAdv("open", activity, null, true, false, 0f, splashCallback());
        idle();
        // Other splash events may come first; over is the last, and the splash was not reported
        // shown.
        assertEquals("over", events.get(events.size() - 1));
        assertTrue(!events.contains("shown true"));
    }
}
