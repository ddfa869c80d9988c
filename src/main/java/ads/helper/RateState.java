/*
 * Reads and writes the boolean "rated" in the default preferences file. It reads false until
 * setRated stores a value, and setRated commits synchronously.
 */
package ads.helper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the user has answered the rating dialog, kept in the default SharedPreferences.
 */
public class RateState {

    public static boolean isRated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("rated", false);
    }

    public static void setRated(Context context, boolean rated) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("rated", rated).commit();
    }
}
