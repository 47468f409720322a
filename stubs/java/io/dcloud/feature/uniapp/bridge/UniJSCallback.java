/*
 * Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp.bridge): the JS function a module
 * method answers through.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Answers once. */
    void invoke(Object data);

    /** Answers and keeps the callback usable for further answers. */
    void invokeAndKeepAlive(Object data);
}
