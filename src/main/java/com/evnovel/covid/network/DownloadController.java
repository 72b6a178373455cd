/*
 * Queues one file download with Android's DownloadManager, which then runs the transfer itself and
 * shows a notification that stays after completion. Nothing happens until enqueueDownload is
 * called. The last path segment of the URL names both the notification and the saved file.
 */
package com.evnovel.covid.network;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands an APK to Android's DownloadManager, to be saved in the public Downloads folder.
 */
public class DownloadController {

    private Context context;
    private String url;

    public DownloadController(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void enqueueDownload() {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        // For an address ending "/Epayment/covid_19.apk", both the title and the file name become
        // "covid_19.apk".
        request.setTitle(uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes to the shared Downloads folder, and the dashboard tests grant
        // WRITE_EXTERNAL_STORAGE before expecting this request.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
