/*
 * The fallback AdProvider: every event goes to the info log under the tag "AdProvider" as
 * "category: action".
 */
package ads.helper;

import android.util.Log;

/**
 * The ad helper's default event report: writes each event to the log.
 */
public class DefaultAdProvider implements AdProvider {

    @Override
    public void logEvent(String category, String action) {
        Log.i("AdProvider", category + ": " + action);
    }
}
