/*
 * A lazily created single instance that keeps the application context, so holding it never pins an
 * activity. Each call turns category, action and optional label into one event id for
 * UMGameAgent.onEvent.
 */
package ads.helper;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

/**
 * Hands events to the analytics SDK. The event id joins category, action and label with ':'.
 */
public class EventTracker {

    private static EventTracker instance;
    private Context context;

    /**
     * Keeps the application context of the first caller.
     */
    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void sendEvent(String category, String action) {
        // For example, sendEvent("screen_start", "MainActivity") records the id
        // "screen_start:MainActivity".
        UMGameAgent.onEvent(context, category + ":" + action);
    }

    public void sendEvent(String category, String action, String label) {
        UMGameAgent.onEvent(context, category + ":" + action + ":" + label);
    }
}
