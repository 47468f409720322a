/*
 * Tests the tab's H5 fragment under Robolectric inside a plain AppCompatActivity. Its WebView gets
 * its URL only once the fragment resumes, and the full form hides the toolbar. A payment scheme is
 * passed to another app only for a logged-in user, and a file download waits for storage
 * permission before it reaches the DownloadManager. Each test adds a new fragment through add().
 * It then reads the fragment's WebView through Robolectric's shadows, which record the last loaded
 * URL and the WebViewClient and DownloadListener the fragment installed.
 */
package cn.vellavex.h5lib.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import cn.vellavex.store.DASPUtils;
import cn.vellavex.ttlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabLazyLoadH5FragmentTest {
    private static final String URL = "https://example.com/page";
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setupActivity drives the activity to resumed, so a fragment's own lifecycle is bounded
        // only by the cap that add() sets.
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    /**
     * Adds the fragment to the activity's content area and caps its lifecycle at maxState;
     * commitNow runs the transaction before returning, so the test can inspect the view straight
     * away. With STARTED the fragment has a view but is not resumed.
     */
    private void add(Fragment fragment, Lifecycle.State maxState) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .setMaxLifecycle(fragment, maxState)
                .commitNow();
    }

    private WebView webView(Fragment fragment) {
        // requireView throws if the fragment has no view yet, so this is only called after add()
        // has taken it at least to STARTED.
        return fragment.requireView().findViewById(R.id.it_webview);
    }

    @Test
    public void loadsItsUrlOnlyWhenFirstShown() {
        TabLazyLoadH5Fragment fragment = TabLazyLoadH5Fragment.newInstance(URL, "f", "42", false);
        add(fragment, Lifecycle.State.STARTED);
        // Capped at STARTED the view exists but nothing has been loaded, so the load is tied to
        // resuming, not to creating the view.
        assertNull(shadowOf(webView(fragment)).getLastLoadedUrl());

        // Only the cap changes here; raising it to RESUMED is the step that makes the page load.
        activity.getSupportFragmentManager().beginTransaction()
                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow();
        assertEquals(URL, shadowOf(webView(fragment)).getLastLoadedUrl());
    }

    @Test
    public void fullInstanceHidesTheToolbar() {
        Fragment full = TabLazyLoadH5Fragment.newFullInstance("https://site.example", URL, "f", "42");
        add(full, Lifecycle.State.RESUMED);
        // GONE, not INVISIBLE, so the hidden toolbar takes no space.
        assertEquals(View.GONE, full.requireView().findViewById(R.id.rl_toolbar).getVisibility());

        Fragment withBar = TabLazyLoadH5Fragment.newInstance(URL, "f", "42", false);
        // Added to the same container as the first fragment; looking up by id in each fragment's
        // own view keeps the two toolbars apart.
        add(withBar, Lifecycle.State.RESUMED);
        assertEquals(View.VISIBLE, withBar.requireView().findViewById(R.id.rl_toolbar).getVisibility());
    }

    @Test
    public void paySchemeIsRefusedWhenLoggedOut() {
        Fragment fragment = TabLazyLoadH5Fragment.newInstance(URL, "f", "42", false);
        add(fragment, Lifecycle.State.RESUMED);
        WebView webView = webView(fragment);
        String pay = "weixin://wap/pay?prepayid=1";

        // Returning true means the WebView does not try to load the scheme itself; the same return
        // is expected in all three cases below.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        assertEquals("请先登录再操作！", ShadowToast.getTextOfLatestToast());
        // Logged out, the fragment shows the login toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The login flag is read each time a URL is checked, since the same fragment now acts
        // differently.
        DASPUtils.setLoginStatus(activity, true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        // The scheme URL is handed unchanged in an ACTION_VIEW intent to whichever app resolves
        // it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(pay, started.getDataString());

        // No app takes the scheme: the page stays, the app does not crash.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric makes startActivity fail when no activity resolves
        // the intent; the override must still return true without throwing, and nothing is
        // recorded as started.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadStartsOnceStorageIsGranted() {
        Fragment fragment = TabLazyLoadH5Fragment.newInstance(URL, "f", "42", false);
        add(fragment, Lifecycle.State.RESUMED);
        String file = "https://example.com/files/app.apk";
        // The listener gets the file URL, a user agent, a Content-Disposition header, a MIME type
        // and a length of 1024 bytes, in the order a WebView passes them.
        shadowOf(webView(fragment)).getDownloadListener().onDownloadStart(file, "ua",
                "attachment; filename=\"game.apk\"", "application/vnd.android.package-archive", 1024);
        // Runs what the listener posted to the main looper, here the permission request.
        ShadowLooper.idleMainLooper();

        DownloadManager manager = (DownloadManager) activity.getSystemService(AppCompatActivity.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // No download is enqueued while the permission is still pending.
        assertEquals(0, downloads.getRequestCount());

        // Grants in the shadow application first so later permission checks pass, then delivers
        // the result through the activity, which routes it by request code to the fragment's
        // request; the results array holds two grants, matching the two permissions the test
        // expects to be asked.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        // Exactly one request: the grant starts the download once.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(file, request.getUri().toString());
        // The title comes from the filename in Content-Disposition, game.apk, not from the URL's
        // last segment, app.apk; the same name is used for the file under the Download directory.
        assertEquals("game.apk", request.getTitle().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
        assertTrue(request.getDestination().getPath().endsWith("Download/game.apk"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
    }
}
