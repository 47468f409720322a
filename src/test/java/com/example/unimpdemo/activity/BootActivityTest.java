/*
 * Robolectric tests start the launch screen from the launcher intent and follow it through
 * consent, configuration fetch, splash advert and hand-off to UniShell. setUp copies the stub JSON
 * files into a per-test folder and points TTConfig.ADV_HOST at an AdConfigServer that serves that
 * copy. A test can therefore rewrite or delete one file to change a single answer. Tests press
 * dialog buttons and use await to run the main looper while the server answers. They then check
 * the next started activity, stored adverts and preferences.
 */
package com.example.unimpdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.db.DbHelper;

import com.example.unimpdemo.R;
import com.example.unimpdemo.advert.ActiveAdvertContainer;
import com.example.unimpdemo.app.UniApp;
import com.example.unimpdemo.dialog.BaseDialog;
import com.example.unimpdemo.dialog.PolicyNotifyDialog;
import com.example.unimpdemo.dialog.PolicyRefuseDialog;
import com.fh.component.banner.BannerComponent;
import com.fh.unimodule.webview.FhWebviewModule;
import com.juronghm.miaomiao.constants.URLConfig;
import com.taobao.weex.WXSDKEngine;
import com.umeng.analytics.AnalyticsConfig;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adconfig.AdConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launch screen, started from the launcher intent against the ad-config server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {
    /**
     * Gives each test a fresh folder for the served data and the request records, removed after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /** The ad-config host UniApp sets at start-up, before setUp points it at the loopback server. */
    private final String builtInHost = TTConfig.ADV_HOST;
    /**
     * The per-test copy the server reads; write and delete change it without touching
     * stubs/server/data, which UniShellTest reads directly.
     */
    private File data;
    private AdConfigServer server;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data");
        // Copies every stub file so the server starts with the full data set.
        for (File file : new File("stubs/server/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        // Port 0 lets the server take a free port, read back through getPort; records.txt receives
        // the requests the server logs.
        server = AdConfigServer.start(0, data, new File(tmp.getRoot(), "records.txt"));
        // ADV_HOST is static, so each setUp replaces it before launch. builtInHost was read
        // earlier, when the field initializers ran before this method.
        TTConfig.ADV_HOST = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void tearDown() {
        // Stops the server so its port and thread do not outlive the test.
        server.stop();
    }

    private BootActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry really is BootActivity before building it.
        assertEquals(BootActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the consent dialog or the fetch starts before
        // this returns.
        return Robolectric.buildActivity(BootActivity.class, intent).setup().get();
    }

    /** Lets the main looper run, with real time for the server's answers, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms sleep, about 5 s of real time. The sleep lets the server
        // thread answer, and idling runs the callbacks it posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test on timeout rather than letting later assertions see a half-finished
        // state.
        assertTrue(condition.getAsBoolean());
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private boolean startedShell(BootActivity boot) {
        // peek rather than get keeps the intent queued, so repeated calls from await keep seeing
        // it.
        Intent next = shadowOf(boot).peekNextStartedActivity();
        return next != null && UniShell.class.getName().equals(next.getComponent().getClassName());
    }

    private void write(String name, String json) throws Exception {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Checks what UniApp did at start-up: Weex registrations, the intent filter for the foreground
     * ad, the advert database, and that no advert is stored before any fetch.
     */
    @Test
    public void startUpRunsEachHookOfUniApp() {
        assertTrue(app instanceof UniApp);
        assertEquals(app, UniApp.getInstance());
        assertEquals(FhWebviewModule.class, WXSDKEngine.getModuleClass("FhWebviewModule"));
        assertEquals(BannerComponent.class, WXSDKEngine.getComponentClass("BannerComponent"));
        // The back-to-foreground ad's action, built by AdConfigInit.init, reaches its screen.
        Intent active = new Intent(TTConfig.ACTIVE_ADVERT_PAGE_JUMP_ACTION);
        assertEquals(ActiveAdvertContainer.class.getName(),
                app.getPackageManager().resolveActivity(active, 0).activityInfo.name);
        assertTrue(app.getDatabasePath("fhad_advert.db").exists());
        assertNull(DbHelper.searchFirstAdvertByType("open"));
        // Passing the host as the message shows its value if the check fails.
        assertTrue(builtInHost, builtInHost.startsWith("https://"));
    }

    @Test
    public void firstLaunchShowsTheConsentWithTheAppNameAndLinks() {
        BootActivity boot = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyNotifyDialog);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.policy_content);
        String text = content.getText().toString();
        // The consent text must begin with the start string formatted with the app name, and end
        // with the policy description.
        assertTrue(text.startsWith(boot.getString(R.string.common_policy_msg_start, boot.getString(R.string.app_name))));
        assertTrue(text.endsWith(boot.getString(R.string.policy_desc)));

        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links. The first is invoked directly and must open the privacy policy URL in
        // a viewer.
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent browser = shadowOf(boot).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URLConfig.PRIVACY_POLICY, browser.getDataString());
        // Following a link leaves the consent dialog up.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreeFetchesTheConfigurationShowsTheSplashThenTheShell() throws Exception {
        BootActivity boot = launch();
        // btn_right on the consent dialog is the agree button.
        click(ShadowDialog.getLatestDialog(), R.id.btn_right);

        FrameLayout adContainer = boot.findViewById(R.id.fl_ad_container);
        // The splash view is added only after the server has answered, so the test waits for it in
        // real time.
        await(() -> adContainer.getChildCount() > 0);
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
        assertEquals("huawei", AnalyticsConfig.getChannel(app));
        // In this store false marks consent as given; the later-launch tests set it to false to
        // skip the dialog.
        assertFalse(DASPUtils.getPolicyAgreement(app));
        // The foreground-ad interval is kept in milliseconds: 30_000 is 30 s.
        assertEquals(30_000L, TTConfig.mAppActiveAdvTime);
        assertEquals("1001", DbHelper.searchFirstAdvertByType("open").getAid());
        // While the splash shows, the shell has not been started yet.
        assertFalse(startedShell(boot));

        // Advancing the looper clock by 6 s fires the delayed hand-off without waiting in real
        // time.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(startedShell(boot));
        assertTrue(boot.isFinishing());
    }

    @Test
    public void refusalDialogLeavesOrReopensTheConsent() {
        BootActivity boot = launch();
        // btn_left refuses consent, which brings up the refusal dialog.
        click(ShadowDialog.getLatestDialog(), R.id.btn_left);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal instanceof PolicyRefuseDialog);

        // The refusal dialog's right button brings consent back and keeps the activity alive.
        click(refusal, R.id.btn_right);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PolicyNotifyDialog);
        assertFalse(boot.isFinishing());

        // Refusing twice in a row, once on each dialog, finishes the activity without starting the
        // shell.
        click(ShadowDialog.getLatestDialog(), R.id.btn_left);
        click(ShadowDialog.getLatestDialog(), R.id.btn_left);
        assertTrue(boot.isFinishing());
        assertFalse(startedShell(boot));
    }

    @Test
    public void dialogShowsAtTheWidthSetOnIt() {
        // setWidth returns the dialog, so it can be chained before show.
        BaseDialog dialog = new PolicyRefuseDialog(launch(), null).setWidth(200);
        dialog.show();
        // The width is given in dip and converted with the dialog's own dip2px before it reaches
        // the window attributes.
        assertEquals(dialog.dip2px(200), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void laterLaunchSkipsTheConsentAndGoesToTheShellWithoutAdverts() throws Exception {
        // Marks consent as given, so no consent dialog appears.
        DASPUtils.setPolicyAgreement(app, false);
        // An empty advert list leaves nothing for the splash to show.
        write("adverts.json", "[]");
        BootActivity boot = launch();
        assertNull(ShadowDialog.getLatestDialog());
        await(() -> startedShell(boot));

        // A failed advert list goes the same way.
        new File(data, "adverts.json").delete();
        // With the file deleted, the advert request fails, and a second launch must still reach
        // the shell.
        BootActivity again = launch();
        await(() -> startedShell(again));
    }

    @Test
    public void failedSettingsStillLeadOnToTheShell() throws Exception {
        DASPUtils.setPolicyAgreement(app, false);
        write("adverts.json", "[]");
        // A JSON null body for settings must not stop the hand-off.
        write("settings.json", "null");
        BootActivity boot = launch();
        await(() -> startedShell(boot));

        // An HTTP error on the settings goes the same way.
        new File(data, "settings.json").delete();
        BootActivity again = launch();
        await(() -> startedShell(again));
    }

    @Test
    public void vipWithTheOpenAdFlagOffGetsNoSplash() throws Exception {
        DASPUtils.setPolicyAgreement(app, false);
        // A VIP user whose settings turn open ads off for VIPs.
        DASPUtils.setVipStatus(app, true);
        write("settings.json", "{\"F_AdActiveSecond\":30,\"F_VipNoAdOpen\":1,\"F_VipNoAdOther\":0}");
        BootActivity boot = launch();
        await(() -> startedShell(boot));
        assertEquals(0, ((FrameLayout) boot.findViewById(R.id.fl_ad_container)).getChildCount());
        // The stub advert list is still fetched and stored; only its display is skipped.
        assertNotNull(DbHelper.searchFirstAdvertByType("open"));
    }
}
