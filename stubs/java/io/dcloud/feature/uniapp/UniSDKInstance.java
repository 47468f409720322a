/*
 * Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp): the engine instance of one
 * running mini program, in the context of its screen. The start and tests act as the mini program
 * through it: they call a registered module's method by name, create a registered component, call
 * its methods, read the events it fires and forward permission results. No JS runs here.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class UniSDKInstance extends WXSDKInstance {
    private static final String TAG = "UniSDKInstance";
    /** Runs the methods marked uiThread = false, one after the other. */
    private static final ExecutorService sJSThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "UniJSThread");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, WXModule> mModules = new HashMap<>();
    private final List<UniComponent<?>> mComponents = new CopyOnWriteArrayList<>();
    private final List<Map.Entry<String, Map<String, Object>>> mFiredEvents = new CopyOnWriteArrayList<>();

    public UniSDKInstance(Context context) {
        super(context);
    }

    /**
     * Calls the @JSMethod/@UniJSMethod method of the module registered under moduleName, on one
     * module object per name. Its JSONObject parameter gets args and its UniJSCallback parameter
     * gets callback. uiThread = true runs on the main thread (at once when called there),
     * uiThread = false on the JS thread. The Future ends with the method; an exception it throws
     * is logged and kept in the Future.
     */
    public Future<Object> callModuleMethod(String moduleName, String method, JSONObject args, UniJSCallback callback) {
        return call(getModule(moduleName), method, args, callback);
    }

    /**
     * Creates the component registered under type with its (instance, parent, data) constructor,
     * then builds its host view.
     */
    public UniComponent<?> createComponent(String type) {
        Class<?> cls = WXSDKEngine.getComponentClass(type);
        if (cls == null) {
            throw new IllegalArgumentException("no component registered as " + type);
        }
        UniComponent<?> component;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class);
            constructor.setAccessible(true);
            // Parent and data are null here, while the engine passes the component's container and
            // its attributes.
            component = (UniComponent<?>) constructor.newInstance(this, null, null);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        mComponents.add(component);
        component.createView();
        return component;
    }

    /** Calls a @UniJSMethod method of a component, as callModuleMethod does for modules. */
    public Future<Object> callComponentMethod(UniComponent<?> component, String method, JSONObject args, UniJSCallback callback) {
        return call(component, method, args, callback);
    }

    /** Events fired by this instance's components, oldest first: type to params. */
    public List<Map.Entry<String, Map<String, Object>>> getFiredEvents() {
        return mFiredEvents;
    }

    /** Forwards the screen's permission results to every module and component. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<Object> receivers;
        synchronized (this) {
            receivers = new ArrayList<>(mModules.values());
        }
        receivers.addAll(mComponents);
        for (Object receiver : receivers) {
            try {
                if (receiver instanceof WXModule) {
                    ((WXModule) receiver).onRequestPermissionsResult(requestCode, permissions, grantResults);
                } else {
                    ((UniComponent<?>) receiver).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } catch (Exception e) {
                Log.e(TAG, "onRequestPermissionsResult of " + receiver, e);
            }
        }
    }

    /** Destroys every component whose host view is built, and drops the modules. */
    public void destroy() {
        for (UniComponent<?> component : mComponents) {
            if (component.getHostView() != null) {
                try {
                    component.destroy();
                } catch (Exception e) {
                    Log.e(TAG, "destroy " + component, e);
                }
            }
        }
        mComponents.clear();
        synchronized (this) {
            mModules.clear();
        }
    }

    private synchronized WXModule getModule(String moduleName) {
        WXModule module = mModules.get(moduleName);
        if (module != null) {
            return module;
        }
        Class<? extends WXModule> cls = WXSDKEngine.getModuleClass(moduleName);
        if (cls == null) {
            throw new IllegalArgumentException("no module registered as " + moduleName);
        }
        try {
            module = cls.getDeclaredConstructor().newInstance();
            Field field = WXModule.class.getDeclaredField("mWXSDKInstance");
            field.setAccessible(true);
            field.set(module, this);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        mModules.put(moduleName, module);
        return module;
    }

    private Future<Object> call(Object target, String name, JSONObject args, UniJSCallback callback) {
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            // Matches on the Java name only and ignores the alias of @JSMethod, while Weex exposes
            // such a method under its alias.
            if (m.getName().equals(name) && (m.isAnnotationPresent(JSMethod.class) || m.isAnnotationPresent(UniJSMethod.class))) {
                method = m;
                break;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no JS method " + name + " in " + target.getClass().getName());
        }
        JSMethod jsMethod = method.getAnnotation(JSMethod.class);
        boolean uiThread = jsMethod != null ? jsMethod.uiThread() : method.getAnnotation(UniJSMethod.class).uiThread();
        Class<?>[] types = method.getParameterTypes();
        Object[] params = new Object[types.length];
        // Only UniJSCallback and JSONObject parameters are filled and any other stays null, while
        // Weex converts each JS argument to its parameter's type.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == UniJSCallback.class) {
                params[i] = callback;
            } else if (types[i].isAssignableFrom(JSONObject.class)) {
                params[i] = args;
            }
        }
        final Method found = method;
        FutureTask<Object> task = new FutureTask<>(() -> {
            try {
                return found.invoke(target, params);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "JS method " + name + " failed", e.getCause());
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        });
        if (!uiThread) {
            sJSThread.execute(task);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
        return task;
    }
}
