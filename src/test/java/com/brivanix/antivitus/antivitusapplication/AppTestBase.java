/*
 * Gives every test the running application through app(), a way to push online config into
 * AdManager, and an @After hook that resets static state. Tests change prefs through app(),
 * deliver them with receiveOnlineConfig, and assert only afterwards, because the reload runs on
 * the main looper.
 */
package com.brivanix.antivitus.antivitusapplication;

import android.app.Application;
import android.content.SharedPreferences;

import com.brivanix.antivitus.antivitusapplication.clean.memory.activity.CleanMemoryActivity;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ads.helper.AdManager;
import ads.helper.ConstantData;
import ads.helper.EventLogger;
import ads.helper.EventTracker;
import ads.helper.LockSettings;
import ads.helper.PrefsHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: Robolectric starts the manifest's application (AntiVirusApplication, which
 * starts AdManager) before each test; the singletons and statics that the app keeps are cleared
 * after each one, so the next test's application starts them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores online config params (key, JSON value, …) in the Umeng stand-in and delivers them
     * the way the SDK would, so AdManager reloads its config and reapplies it (message 1000).
     */
    protected void receiveOnlineConfig(String... keysAndValues) {
        // The pairs are committed before the update call, so the reload sees them. With no
        // arguments nothing is stored, but the reload still runs.
        SharedPreferences.Editor editor = app().getSharedPreferences("umeng_online_config", 0).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
        UMGameAgent.updateOnlineConfig(app());
        // Runs the main-looper work the update posted, so the reload has finished by the time this
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @After
    public void clearAppStatics() throws Exception {
        // Each listed class must declare a static field named instance, or getDeclaredField throws
        // and teardown fails.
        for (Class<?> c : new Class<?>[]{AdManager.class, EventLogger.class, EventTracker.class, PrefsHelper.class, LockSettings.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        AdManager.provider = null;
        // The other statics return to their starting values: a new BatteryInfo, no standby time,
        // no killed processes and zero memory released.
        ConstantData.batteryInfo = new ConstantData.BatteryInfo();
        ConstantData.standbyTime = null;
        CleanMemoryActivity.killedProcesses = null;
        CleanMemoryActivity.releasedMemory = 0;
    }
}
