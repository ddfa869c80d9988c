/*
 * getInstance builds one shared instance on its first call and returns that same one afterwards.
 * The two logEvent overloads write the same kind of info line, and the longer one adds the label
 * as a third segment.
 */
package ads.helper;

import android.content.Context;
import android.util.Log;

/**
 * The app's own screen-view and event log: every event is written to the log under the tag
 * "EventLogger", as "category/action" or "category/action/label".
 */
public class EventLogger {

    private static EventLogger instance;

    public static EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void logEvent(String category, String action) {
        Log.i("EventLogger", category + "/" + action);
    }

    public void logEvent(String category, String action, String label) {
        Log.i("EventLogger", category + "/" + action + "/" + label);
    }
}
