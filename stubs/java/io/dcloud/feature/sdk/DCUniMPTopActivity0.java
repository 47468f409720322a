/*
 * Stand-in for the DCloud UniMP SDK (io.dcloud.feature.sdk): the mini program's screen, started by
 * openUniMP. No JS runs here: it shows the mini program's id and the events the app sent it, and
 * holds the engine instance (getSDKInstance()) that modules and components run in. Back closes
 * the mini program.
 */
package io.dcloud.feature.sdk;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.Map;

public class DCUniMPTopActivity0 extends AppCompatActivity {
    static final String EXTRA_APPID = "appid";

    private UniSDKInstance mInstance;
    private UniMP mUniMP;
    private String mAppid;
    private LinearLayout mLayout;
    private TextView mStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppid = getIntent().getStringExtra(EXTRA_APPID);
        mInstance = new UniSDKInstance(this);
        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mStateView = new TextView(this);
        mStateView.setPadding(32, 32, 32, 32);
        mLayout.addView(mStateView);
        setContentView(mLayout);
        UniMP uniMP = DCUniMPSDK.getInstance().getCurrentUniMP();
        if (uniMP != null && !uniMP.isClosed() && uniMP.getAppid().equals(mAppid)) {
            mUniMP = uniMP;
            uniMP.setScreen(this);
        }
        showState();
    }

    /** The engine instance of this mini program, in the context of this screen. */
    public UniSDKInstance getSDKInstance() {
        return mInstance;
    }

    /** Creates the component registered under type and shows its host view on this screen. */
    public UniComponent<?> showComponent(String type) {
        UniComponent<?> component = mInstance.createComponent(type);
        if (component.getHostView() != null) {
            mLayout.addView(component.getHostView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return component;
    }

    void showState() {
        StringBuilder text = new StringBuilder("Mini program ").append(mAppid);
        if (mUniMP != null) {
            for (Map.Entry<String, Object> event : mUniMP.getReceivedEvents()) {
                text.append('\n').append(event.getKey()).append(": ").append(event.getValue());
            }
        }
        mStateView.setText(text);
    }

    @Override
    public void onBackPressed() {
        if (mUniMP != null && !mUniMP.isClosed()) {
            mUniMP.closeUniMP();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        mInstance.destroy();
        if (mUniMP != null && mUniMP.getScreen() == this) {
            mUniMP.setScreen(null);
        }
        super.onDestroy();
    }
}
