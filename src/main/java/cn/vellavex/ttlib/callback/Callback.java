/*
 * Generic result listener that gets a typed value on success or a message string on error; it does
 * not extend AdLoadCallback.
 */
package cn.vellavex.ttlib.callback;

public interface Callback<T> {
        void onSuccess(T t);

        void onError(String msg);
}
