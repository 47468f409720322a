package cn.vellavex.h5lib.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.ttlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * One test that follows BannerWebActivity from start to browser hand-off. start builds an explicit
 * intent. The built page shows the title and toolbar and loads the url. Its WebViewClient reloads
 * a tenpay link with extra headers. openUrlByBrowser sends a plain ACTION_VIEW intent.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerWebActivityTest {

    @Test
    public void showsTheAdvertLinkInTheAppPage() {
        AppCompatActivity caller = Robolectric.setupActivity(AppCompatActivity.class);
        // The fourth argument is the value checked later in the headers.
        BannerWebActivity.start(caller, "https://ad.example/landing", "活动", "https://shop.example");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is fed to a built activity so that its extras reach onCreate.
        BannerWebActivity page = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
        assertEquals("活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_toolbar).getVisibility());
        WebView webView = page.findViewById(R.id.it_webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://ad.example/landing", shadow.getLastLoadedUrl());

        // The website is the Referer of tenpay pages.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://wx.tenpay.com/pay");
        // The header map of the last load holds the value, so the client loads the overridden url
        // itself with the header added.
        assertEquals("https://shop.example", shadow.getLastAdditionalHttpHeaders().get("Referer"));

        // The browser open goes through the same caller; the next started activity is a VIEW
        // intent whose data is the given url.
        BannerWebActivity.openUrlByBrowser(caller, "https://ad.example/out");
        intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://ad.example/out", intent.getDataString());
    }
}
