// Stand-in for the Umeng game analytics and online-config SDK (the SDK is not served).
package com.umeng.analytics.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Analytics calls written to the log; online config params kept in the SharedPreferences file
 * "umeng_online_config".
 */
public class UMGameAgent {

    private static final String TAG = "UMGameAgent";
    private static UmengOnlineConfigureListener listener;

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void setTraceSleepTime(boolean enabled) {
        Log.i(TAG, "setTraceSleepTime " + enabled);
    }

    public static void setSessionContinueMillis(long millis) {
        Log.i(TAG, "setSessionContinueMillis " + millis);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    /**
     * Only logs the event id, where the Umeng SDK records the event and sends it to its servers.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    /** The stored online config param, "" when absent. */
    public static String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener configureListener) {
        listener = configureListener;
    }

    /**
     * Delivers the stored params to the listener on the main looper; the listener is read when
     * the delivery runs, so one set just after this call is told.
     */
    public static void updateOnlineConfig(final Context context) {
        // Nothing is fetched from a server here, unlike the Umeng SDK, which requests these params
        // online; this stub only replays what is already in the local preferences file.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                try {
                    for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
                        data.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onDataReceived(data);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
    }
}
