/*
 * Base listener with one no-argument onOver hook; five of the other callback interfaces here
 * extend it.
 */
package cn.vellavex.ttlib.callback;

public interface AdLoadCallback {
    void onOver();
}
