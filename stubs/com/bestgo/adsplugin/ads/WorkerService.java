// Stand-in for the ads plugin's worker service (the plugin is not served).
package com.bestgo.adsplugin.ads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The ads plugin's background worker; does nothing when started.
 */
public class WorkerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
