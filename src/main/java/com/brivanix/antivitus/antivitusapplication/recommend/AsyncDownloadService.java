/*
 * Starts the download of the app link kept in string resources. start() launches the service. Its
 * single onStartCommand queues the link with the system DownloadManager, which shows a
 * notification on completion, and then stops the service. No binding is offered.
 */
package com.brivanix.antivitus.antivitusapplication.recommend;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.free.antivirus.booster.R;

/**
 * Hands the recommended app's download to the system DownloadManager, then stops itself.
 */
public class AsyncDownloadService extends Service {

    /**
     * Every call starts the service again, and each start enqueues one more download request.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, AsyncDownloadService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getString(R.string.recommend_app_url)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        // stopSelf(startId) stops the service only if no later start has arrived. START_NOT_STICKY
        // keeps the system from restarting the service if it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This service can only be started; returning null means no client can bind to it.
        return null;
    }
}
