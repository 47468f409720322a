/*
 * Stand-in for the DCloud UniMP SDK (io.dcloud.feature.sdk): one opened mini program. The app
 * holds it as an IUniMP; the start and tests act as the mini program through the rest: send an
 * event to the app (with a JS callback), read the events the app sent, reach its screen.
 */
package io.dcloud.feature.sdk;

import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UniMP implements IUniMP {
    private final String mAppid;
    private final List<Map.Entry<String, Object>> mReceivedEvents = new CopyOnWriteArrayList<>();
    private volatile boolean mClosed;
    private volatile DCUniMPTopActivity0 mScreen;

    UniMP(String appid) {
        mAppid = appid;
    }

    @Override
    public String getAppid() {
        return mAppid;
    }

    @Override
    public boolean sendUniMPEvent(String event, Object data) {
        if (mClosed) {
            return false;
        }
        mReceivedEvents.add(new AbstractMap.SimpleImmutableEntry<>(event, data));
        DCUniMPTopActivity0 screen = mScreen;
        if (screen != null) {
            screen.runOnUiThread(screen::showState);
        }
        return true;
    }

    /** Finishes the screen and tells the app's close callback, on the main thread. */
    @Override
    public boolean closeUniMP() {
        if (mClosed) {
            return false;
        }
        mClosed = true;
        DCUniMPSDK.runOnMain(() -> {
            if (mScreen != null) {
                mScreen.finish();
            }
            DCUniMPSDK.getInstance().dispatchClose(mAppid);
        });
        return true;
    }

    /**
     * The mini program sends an event to the app, which gets it on the main thread (at once when
     * called there). The returned callback's getResults() holds what the app answered.
     */
    public DCUniMPJSCallback sendEventToApp(String event, Object data) {
        DCUniMPJSCallback callback = new DCUniMPJSCallback();
        DCUniMPSDK.getInstance().dispatchEvent(mAppid, event, data, callback);
        return callback;
    }

    /** The events the app sent (sendUniMPEvent), oldest first: event to data. */
    public List<Map.Entry<String, Object>> getReceivedEvents() {
        return mReceivedEvents;
    }

    public boolean isClosed() {
        return mClosed;
    }

    /** The mini program's screen once it is created, else null. */
    public DCUniMPTopActivity0 getScreen() {
        return mScreen;
    }

    void setScreen(DCUniMPTopActivity0 screen) {
        mScreen = screen;
    }
}
