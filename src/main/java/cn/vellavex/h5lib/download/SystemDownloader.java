package cn.vellavex.h5lib.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.vellavex.util.Lg;

/**
 * Hands a file to the system download service, which saves it in the public Downloads folder and
 * shows its progress in the notification shade.
 */
public class SystemDownloader {
    private final Context mContext;
    private String mUrl;

    public SystemDownloader(Context context) {
        mContext = context;
    }

    public SystemDownloader setUrl(String url) {
        mUrl = url;
        return this;
    }

    public void start() {
        // No mime type or disposition, so the name comes from the URL alone; the notification
        // stays after completion.
        enqueue(null, null, true);
    }

    /**
     * The file name comes from the content disposition, the URL and the mime type, as a browser
     * names it. With showNotification the notification also stays once the file is complete.
     * Returns that file name.
     */
    String enqueue(String mimeType, String contentDisposition, boolean showNotification) {
        String fileName = URLUtil.guessFileName(mUrl, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
        // An empty or null type leaves the type to the download service.
        if (!TextUtils.isEmpty(mimeType)) {
            request.setMimeType(mimeType);
        }
        request.setTitle(fileName);
        // VISIBILITY_VISIBLE shows the notification only while the download runs.
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the id is only logged, so nothing here follows the download to
        // its end.
        long id = manager.enqueue(request);
        Lg.d("download, id :" + id + ", file :" + fileName + ", url :" + mUrl);
        return fileName;
    }
}
