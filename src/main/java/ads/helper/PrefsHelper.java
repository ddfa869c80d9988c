/*
 * A lazily created single instance over the file. Each expiring value stores its deadline, in
 * epoch milliseconds, under the key plus "_expire_at". getBoolean checks that deadline before
 * reading the value, and the plain putBoolean removes it so the value lasts.
 */
package ads.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean settings in the SharedPreferences file "prefs_helper". A value put with a number of
 * minutes expires: once that time has passed it reads as the default again.
 */
public class PrefsHelper {

    private static final String EXPIRE_SUFFIX = "_expire_at";
    private static PrefsHelper instance;
    private SharedPreferences prefs;

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper();
            instance.prefs = context.getApplicationContext().getSharedPreferences("prefs_helper", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        long expireAt = prefs.getLong(key + EXPIRE_SUFFIX, 0L);
        // A deadline of 0 means none. Once the clock reaches the deadline, the stored value is
        // ignored but stays in the file.
        if (expireAt != 0L && System.currentTimeMillis() >= expireAt) {
            return def;
        }
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously, so a read right after this call sees the new value with no
        // deadline.
        prefs.edit().putBoolean(key, value).remove(key + EXPIRE_SUFFIX).commit();
    }

    public void putBoolean(String key, boolean value, int minutes) {
        // For example, minutes 30 puts the deadline 1,800,000 ms after now, while minutes 0 makes
        // the value read as the default at once.
        long expireAt = System.currentTimeMillis() + minutes * 60 * 1000L;
        prefs.edit().putBoolean(key, value).putLong(key + EXPIRE_SUFFIX, expireAt).commit();
    }
}
