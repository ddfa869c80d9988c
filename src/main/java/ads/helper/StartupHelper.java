/*
 * Builds the event from the activity's simple class name, so all screens of one class share a
 * single event id.
 */
package ads.helper;

import android.app.Activity;

/**
 * Reports each screen's start to the analytics SDK, under the screen's class name.
 */
public class StartupHelper {

    public static void onActivityStart(Activity activity) {
        EventTracker.getInstance(activity).sendEvent("screen_start", activity.getClass().getSimpleName());
    }
}
