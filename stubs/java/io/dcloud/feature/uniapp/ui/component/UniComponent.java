/*
 * Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp.ui.component): base of the native
 * components. The engine instance constructs a component, then builds its host view with
 * createView(); the events it fires go to the instance, where the mini program's side reads them.
 */
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.AbstractMap;
import java.util.Map;

public abstract class UniComponent<T extends View> {
    private final UniSDKInstance mUniInstance;
    private T mHostView;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    /**
     * parent and basicComponentData are ignored here; the SDK's component keeps both.
     */
    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mUniInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    /**
     * Builds the host view in the instance's context. Called by the engine instance once the
     * component is constructed.
     */
    public void createView() {
        mHostView = initComponentHostView(mUniInstance.getContext());
    }

    /** The host view, or null before createView() and after destroy(). */
    public T getHostView() {
        return mHostView;
    }

    /** Hands the event to the mini program (UniSDKInstance.getFiredEvents()). */
    public void fireEvent(String type, Map<String, Object> params) {
        mUniInstance.getFiredEvents().add(new AbstractMap.SimpleImmutableEntry<>(type, params));
    }

    /**
     * Called by the engine instance with the permission results of its screen.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Takes the host view off the screen; the instance does not destroy the component again. */
    public void destroy() {
        if (mHostView != null && mHostView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mHostView.getParent()).removeView(mHostView);
        }
        mHostView = null;
    }
}
