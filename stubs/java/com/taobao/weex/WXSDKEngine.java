/*
 * Stand-in for the Weex engine (com.taobao.weex), which no registry serves: a plain replacement
 * that lets the app's code run. It keeps the module and component registries that the engine
 * instance (io.dcloud.feature.uniapp.UniSDKInstance) looks names up in.
 */
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> sComponents = new ConcurrentHashMap<>();

    /**
     * Registers a module class under the name the mini program calls it by. A later registration
     * of the same name replaces the earlier one.
     */
    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            throw new WXException("invalid module registration: " + moduleName);
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    /**
     * Registers a component class (a UniComponent subclass) under its tag name.
     */
    public static boolean registerComponent(String type, Class<?> clazz) throws WXException {
        if (type == null || type.isEmpty() || clazz == null) {
            throw new WXException("invalid component registration: " + type);
        }
        sComponents.put(type, clazz);
        return true;
    }

    /** The module class registered under that name, or null. */
    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }

    /** The component class registered under that name, or null. */
    public static Class<?> getComponentClass(String type) {
        return sComponents.get(type);
    }
}
