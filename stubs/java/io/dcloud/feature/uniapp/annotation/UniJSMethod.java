/*
 * Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp.annotation): marks a module or
 * component method that the mini program may call by name. uiThread chooses the main thread or
 * the engine's JS thread.
 */
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {
    boolean uiThread() default true;
}
