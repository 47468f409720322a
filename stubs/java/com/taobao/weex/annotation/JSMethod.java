/*
 * Stand-in for the Weex engine (com.taobao.weex.annotation): marks a module method that the mini
 * program may call by name. uiThread chooses the main thread or the engine's JS thread.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /**
     * This stub declares only uiThread; Weex's own JSMethod also has an alias element.
     */
    boolean uiThread() default true;
}
