/*
 * Wraps the service in a PendingIntent and hands it to AlarmManager.setRepeating on the
 * elapsed-realtime clock, which does not wake the device. Request code 0 with FLAG_UPDATE_CURRENT
 * gives an equal PendingIntent for the same service, so scheduling it again replaces the earlier
 * alarm rather than adding a second one.
 */
package ads.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service again and again through a repeating alarm.
 */
public class ServiceScheduler {

    /** Starts the service every given number of seconds, the first time one period from now. */
    public static void schedule(Context context, Class<?> service, int seconds) {
        Intent intent = new Intent(context, service);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // For example, seconds 60 gives 60,000 ms, used both as the first delay and as the period.
        long interval = seconds * 1000L;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
    }
}
