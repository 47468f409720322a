package cn.vellavex.h5lib.download;

import android.content.Context;
import android.view.View;

import cn.vellavex.util.ToastUtil;

/**
 * Downloads a file that a web page offers, into the public Downloads folder, and tells the user
 * next to the page that the download has started.
 */
public class DownloadHelper {
    private final Context mContext;
    private String mUrl;
    private String mMimeType;
    private String mContentDisposition;
    private boolean mShowNotification;

    public DownloadHelper(Context context) {
        mContext = context;
    }

    public DownloadHelper setUrl(String url) {
        mUrl = url;
        return this;
    }

    public DownloadHelper setMimeType(String mimeType) {
        mMimeType = mimeType;
        return this;
    }

    public DownloadHelper setContentDisposition(String contentDisposition) {
        mContentDisposition = contentDisposition;
        return this;
    }

    public DownloadHelper setShowNotification(boolean showNotification) {
        mShowNotification = showNotification;
        return this;
    }

    /**
     * anchor is the view of the page the download belongs to; the toast is shown from it.
     */
    public void startDownloadByApp(View anchor) {
        // Fields are passed as set, null where a setter was not called; mShowNotification defaults
        // to false, so the notification then goes away once the file is complete.
        String fileName = new SystemDownloader(mContext).setUrl(mUrl)
                .enqueue(mMimeType, mContentDisposition, mShowNotification);
        // The toast names the file the download service writes, as returned by enqueue.
        ToastUtil.s(anchor.getContext(), "开始下载：" + fileName);
    }
}
