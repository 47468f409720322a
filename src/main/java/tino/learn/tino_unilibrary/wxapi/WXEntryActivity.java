package tino.learn.tino_unilibrary.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Entry screen for WeChat login and share results. No WeChat SDK is part of this app, so it
 * has no result to handle and closes at once; the app lists it among the screens that get no
 * back-to-foreground ad.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes right after super.onCreate, with no layout set, so nothing is shown.
        finish();
    }
}
