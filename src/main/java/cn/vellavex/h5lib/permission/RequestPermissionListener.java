package cn.vellavex.h5lib.permission;

/**
 * Called by PermissionHelper once every requested permission is granted. A denial calls nothing.
 */
public interface RequestPermissionListener {
    /**
     * Called on the main thread after the fragment's removal has been committed.
     */
    void onSuccess();
}
