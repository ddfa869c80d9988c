/*
 * One shared instance, created on the first getInstance call with the application context, reads
 * the lock_settings file for every caller.
 */
package ads.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app lock's settings, in the SharedPreferences file "lock_settings". A lock is configured
 * once the lock setup has stored a password under "lock_password".
 */
public class LockSettings {

    private static LockSettings instance;
    private SharedPreferences prefs;

    public static LockSettings getInstance(Context context) {
        if (instance == null) {
            instance = new LockSettings();
            instance.prefs = context.getApplicationContext().getSharedPreferences("lock_settings", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public boolean isLockConfigured() {
        // A missing key reads as empty, so an app that never finished the setup reports no lock.
        return !TextUtils.isEmpty(prefs.getString("lock_password", ""));
    }
}
