package cn.vellavex.h5lib.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.ttlib.R;
import cn.vellavex.util.Lg;

/**
 * In-app page for an advert link. Its body is the library's H5 page with the toolbar shown; the
 * advert title stands in the toolbar until the page reports its own title.
 */
public class BannerWebActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_WEBSITE = "website";

    public static void start(Context context, String url, String title) {
        // With no website no Referer is sent to tenpay pages.
        start(context, url, title, null);
    }

    /**
     * website is sent as the Referer of tenpay pages, as the page's website argument.
     */
    public static void start(Context context, String url, String title, String website) {
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_WEBSITE, website);
        // A Context that is not an Activity, such as the Application, needs NEW_TASK or
        // startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the link to the external browser.
     */
    public static void openUrlByBrowser(Context context, String url) {
        // Malformed links are not checked here; any link no app can open is only logged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The caller is not told that nothing was opened.
            Lg.e("openUrlByBrowser, no browser for :" + url);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its page back from the fragment manager.
        if (savedInstanceState == null) {
            // Missing extras come back as null and are passed on as such.
            Intent intent = getIntent();
            TabLoadH5Fragment fragment = TabLazyLoadH5Fragment.newInstance(
                    intent.getStringExtra(EXTRA_WEBSITE), intent.getStringExtra(EXTRA_URL),
                    null, null, false);
            // The page fills android.R.id.content; this activity has no layout of its own.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The page's views exist from onStart on.
        TextView title = findViewById(R.id.tv_title);
        // This runs on every creation, so a recreated screen gets the advert title again until the
        // page reports its own.
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
    }
}
