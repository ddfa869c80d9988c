/*
 * Tests the battery screen. A sticky ACTION_BATTERY_CHANGED intent built by battery() supplies the
 * readings. Device state is preset through shadows and Settings before the screen opens. Each
 * toggle is then clicked, and both the device state and the icon resource are checked. After every
 * click or broadcast the main looper is idled, so the screen's posted updates land before the
 * asserts run.
 */
package com.brivanix.antivitus.antivitusapplication;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.*;

import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.batterysaver.activity.BatteryMainActivity;
import com.brivanix.antivitus.antivitusapplication.batterysaver.activity.BatterySettingActivity;
import com.free.antivirus.booster.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

import static android.bluetooth.BluetoothAdapter.*;
import static android.media.AudioManager.*;
import static android.provider.Settings.*;
import static android.provider.Settings.System.*;
import static com.free.antivirus.booster.R.drawable.*;
import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Battery screen. */
public class BatteryMainActivityTest extends AppTestBase {

    /**
     * Builds the sticky battery intent. Temperature is in tenths of a degree Celsius, so 305 is
     * 30.5 °C; the status, plugged, voltage and technology values are fixed.
     */
    private static Intent battery(int level, int scale, int tenthsC, int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale)
                .putExtra("temperature", tenthsC).putExtra("health", health).putExtra("status", 3).putExtra("plugged", 0)
                .putExtra("voltage", 3900).putExtra("technology", "Li-ion").putExtra("present", true);
    }

    /**
     * A brightness of -1 leaves SCREEN_BRIGHTNESS unwritten, which exercises the
     * unreadable-setting path. The battery broadcast is sticky and sent before the build, so the
     * screen receives it when it registers.
     */
    private BatteryMainActivity open(int brightness, int timeout) {
        if (brightness >= 0) Settings.System.putInt(cr(), SCREEN_BRIGHTNESS, brightness);
        Settings.System.putInt(cr(), SCREEN_OFF_TIMEOUT, timeout);
        app().sendStickyBroadcast(battery(50, 100, 305, BATTERY_HEALTH_GOOD));
        BatteryMainActivity a = Robolectric.buildActivity(BatteryMainActivity.class).setup().get();
        idle();
        return a;
    }

    private ContentResolver cr() {
        return app().getContentResolver();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int setting(String name) {
        return Settings.System.getInt(cr(), name, 0);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, for comparison with
     * R.drawable values.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        idle();
    }

    private WifiManager wifi() {
        return app().getSystemService(WifiManager.class);
    }

    private AudioManager audio() {
        return app().getSystemService(AudioManager.class);
    }

    /**
     * Switches the GPS provider on the location shadow, which the screen reads on its next redraw.
     */
    private void setGps(boolean on) {
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    @Test
    public void batteryTileShowsChargeHeatHealthAndEstimates() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("talk_time", "10")
                .putString("video_time", "9").commit();
        app().sendStickyBroadcast(battery(50, 100, 305, BATTERY_HEALTH_GOOD));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's battery tile must start BatteryMainActivity; that same intent then
        // opens the screen.
        main.findViewById(R.id.rl_battery_management).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BatteryMainActivity.class.getName(), next.getComponent().getClassName());

        BatteryMainActivity a = Robolectric.buildActivity(BatteryMainActivity.class, next).setup().get();
        idle();
        // Level 50 over scale 100 gives 50% and falls in the 41 to 60 bucket, so the icon is
        // battery_60.
        assertEquals("50%", text(a, R.id.progress_text));
        assertEquals(battery_60, icon(a, R.id.iv_battery));
        // 30.5 °C converts as 30.5 * 9 / 5 + 32 = 86.9, and the display truncates it to 86.
        assertEquals("86\u2109", text(a, R.id.lbltemperature));
        assertEquals("Good", text(a, R.id.lblhealth));
        assertEquals("150 h", text(a, R.id.txtstandby)); // default 300 h
        assertEquals("5 h", text(a, R.id.txtphone));     // stored 10 h
        assertEquals("3 h", text(a, R.id.txtNetwork));
        assertEquals("20 h", text(a, R.id.txtMusic));
        assertEquals("4 h", text(a, R.id.txtVideo));     // 9 * 50 / 100, truncated
    }

    @Test
    public void liveReadingsPickIconBucketsAndConvertUnits() {
        BatteryMainActivity a = open(127, 15000);
        int[][] buckets = {{20, battery_20}, {21, battery_40}, {40, battery_40}, {41, battery_60}, {60, battery_60},
                {61, battery_80}, {80, battery_80}, {81, battery_100}, {100, battery_100}};
        for (int[] b : buckets) { // percent = level * 100 / scale
            // A level of b * 2 over a scale of 200 gives exactly b, so each bucket edge is hit;
            // for example, 21 becomes 42/200, which is 21%.
            broadcast(battery(b[0] * 2, 200, 305, BATTERY_HEALTH_GOOD));
            assertEquals(b[0] + "%", text(a, R.id.progress_text));
            assertEquals("at " + b[0] + "%", b[1], icon(a, R.id.iv_battery));
        }
        // At 30%, standby is 300 * 30 / 100 = 90 h. The 39.9 °C reading converts to 103.82.
        broadcast(battery(30, 100, 399, BATTERY_HEALTH_OVERHEAT));
        assertEquals("103\u2109", text(a, R.id.lbltemperature)); // 103.8 truncated
        assertEquals("Over Heat", text(a, R.id.lblhealth));
        assertEquals("90 h", text(a, R.id.txtstandby));
        // A reading of 0 °C leaves only the +32 offset.
        broadcast(battery(30, 100, 0, BATTERY_HEALTH_COLD));
        assertEquals("32\u2109", text(a, R.id.lbltemperature));
        assertEquals("Cold", text(a, R.id.lblhealth));
    }

    @Test
    public void togglesChangeTheDeviceAndTheirIcons() {
        BluetoothAdapter bt = getDefaultAdapter();
        shadowOf(bt).setState(STATE_OFF);
        wifi().setWifiEnabled(true);
        BatteryMainActivity a = open(25, 15000);
        // Wi-Fi starts on: the first click turns it off and shows wifi36, and the second turns it
        // back on and shows wifi_36.
        click(a, R.id.llwifi);
        assertFalse(wifi().isWifiEnabled());
        assertEquals(wifi36, icon(a, R.id.imgbtnwifi));
        click(a, R.id.llwifi);
        assertTrue(wifi().isWifiEnabled());
        assertEquals(wifi_36, icon(a, R.id.imgbtnwifi));
        click(a, R.id.llbluetooth);
        assertEquals(STATE_ON, bt.getState());
        assertEquals(bluetooh_36, icon(a, R.id.imgbtnbluetooth));
        click(a, R.id.llSound);
        assertEquals(RINGER_MODE_SILENT, audio().getRingerMode());
        assertEquals(silent_32, icon(a, R.id.imgbtnSound));
        click(a, R.id.llTimeout);
        assertEquals(30000, setting(SCREEN_OFF_TIMEOUT));
        assertEquals(timeout_30s_36, icon(a, R.id.imgbtnTimeout));
        // A system brightness of 25 is step 1, so the click moves to step 2: system value 63 and
        // window brightness 0.25.
        click(a, R.id.llbrightness);
        assertEquals(63, setting(SCREEN_BRIGHTNESS));
        assertEquals(0.25f, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(brightness_2_36, icon(a, R.id.imgbtnbrightness));
    }

    @Test
    public void bluetoothToggleFollowsEveryAdapterState() {
        BluetoothAdapter bt = getDefaultAdapter();
        shadowOf(bt).setState(STATE_ON);
        BatteryMainActivity a = open(25, 15000);
        assertEquals(bluetooh_36, icon(a, R.id.imgbtnbluetooth));
        // on -> off; turning on: left alone; turning off -> on
        int[][] steps = {{STATE_ON, STATE_OFF, bluetooh36}, {STATE_TURNING_ON, STATE_TURNING_ON, bluetooh36},
                {STATE_TURNING_OFF, STATE_ON, bluetooh_36}};
        // Each row gives the adapter state before the click, the state after it, and the icon.
        // TURNING_ON is left alone, while TURNING_OFF is switched on.
        for (int[] s : steps) {
            shadowOf(bt).setState(s[0]);
            click(a, R.id.llbluetooth);
            assertEquals(s[1], bt.getState());
            assertEquals(s[2], icon(a, R.id.imgbtnbluetooth));
        }
        ShadowBluetoothAdapter.setIsBluetoothSupported(false); // no Bluetooth: a toast, no crash
        click(a, R.id.llbluetooth);
        assertEquals(a.getString(R.string.battery_device_does_not_support_bluetooth), ShadowToast.getTextOfLatestToast());
    }

    private static String started(ShadowActivity sa) {
        // Formats the next activity started for result as action/requestCode; it throws
        // NullPointerException if none is queued.
        ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
        return r.intent.getAction() + "/" + r.requestCode;
    }

    @Test
    public void gpsAndAirplaneOpenSettingsWithFallback() {
        setGps(false);
        Settings.Global.putInt(cr(), Settings.Global.AIRPLANE_MODE_ON, 1);
        BatteryMainActivity a = open(25, 15000);
        ShadowActivity sa = shadowOf(a);
        assertEquals(gps36, icon(a, R.id.imgbtngps));
        assertEquals(flight_36, icon(a, R.id.imgbtnFlightmode));
        click(a, R.id.llgps);
        // The request code follows the current state: 1 while GPS is off, 0 once it is on, and 1
        // for airplane mode while it is on.
        assertEquals(ACTION_LOCATION_SOURCE_SETTINGS + "/1", started(sa)); // 1 while GPS is off
        setGps(true);
        click(a, R.id.llgps);
        assertEquals(ACTION_LOCATION_SOURCE_SETTINGS + "/0", started(sa));
        click(a, R.id.llFlightmode);
        assertEquals(ACTION_AIRPLANE_MODE_SETTINGS + "/1", started(sa));

        // Airplane mode off, device without its settings screen: the general settings open.
        Settings.Global.putInt(cr(), Settings.Global.AIRPLANE_MODE_ON, 0);
        // Registers a settings screen that answers only ACTION_SETTINGS. With checkActivities on,
        // the airplane-mode intent cannot resolve, so the screen falls back to the general
        // settings with request code 1.
        ComponentName screen = new ComponentName("com.android.settings", "com.android.settings.Settings");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(screen);
        IntentFilter f = new IntentFilter(ACTION_SETTINGS);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(screen, f);
        shadowOf(app()).checkActivities(true); // unresolved screens now throw
        click(a, R.id.llFlightmode);
        assertEquals(ACTION_SETTINGS + "/1", started(sa));
    }

    @Test
    public void timeoutCyclesThroughTheSixPresets() {
        BatteryMainActivity a = open(25, 45000); // not a preset: shown and restarted as 15 s
        assertEquals(timeout_15s36, icon(a, R.id.imgbtnTimeout));
        // After the fallback click sets 15 s, each click moves one preset up, and 1800000 wraps
        // around to 15000.
        int[][] steps = {{15000, timeout_15s36}, {30000, timeout_30s_36}, {60000, timeout_1m_36},
                {120000, timeout_2m_36}, {600000, timeout_10m_36}, {1800000, timeout_30m_36}, {15000, timeout_15s36}};
        for (int[] s : steps) {
            click(a, R.id.llTimeout);
            assertEquals(s[0], setting(SCREEN_OFF_TIMEOUT));
            assertEquals(s[1], icon(a, R.id.imgbtnTimeout));
        }
    }

    /** A device where this app has not been granted the right to write system settings. */
    @Implements(Settings.System.class)
    public static class ShadowWriteDenied extends ShadowSettings.ShadowSystem {
        /**
         * The field is static so the shadow can read the test's switch. It is false while the
         * screen opens, so the setup writes succeed.
         */
        static boolean denied;

        @Implementation
        protected static boolean putStringForUser(ContentResolver cr, String name, String value, int user) {
            if (denied) throw new SecurityException("WRITE_SETTINGS not granted");
            return ShadowSettings.ShadowSystem.putStringForUser(cr, name, value, user);
        }
    }

    @Test
    @Config(shadows = ShadowWriteDenied.class)
    public void timeoutWithoutWriteGrantOpensTheGrantScreen() {
        ShadowWriteDenied.denied = false;
        BatteryMainActivity a = open(25, 15000);
        ShadowWriteDenied.denied = true;
        // The write throws, so the screen opens ACTION_MANAGE_WRITE_SETTINGS for this package
        // instead, and the timeout stays at 15000.
        click(a, R.id.llTimeout);
        Intent grant = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:" + a.getPackageName(), grant.getDataString());
        assertEquals(15000, setting(SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void brightnessCyclesFiveStepsAndFallsBackWhenUnreadable() {
        BatteryMainActivity a = open(-1, 15000); // no brightness setting: toast, treated as step 1
        assertEquals(a.getString(R.string.battery_setting_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(brightness_1_36, icon(a, R.id.imgbtnbrightness));
        // Each click advances one of five steps: system values 25, 63, 127, 191 and 255 pair with
        // window values 0.1, 0.25, 0.5, 0.75 and 1.0, and 255 wraps to 25.
        float[] window = {0.25f, 0.5f, 0.75f, 1.0f, 0.1f, 0.25f};
        int[] system = {63, 127, 191, 255, 25, 63};
        int[] icons = {brightness_2_36, brightness_3_36, brightness_4_36, brightness_5_36, brightness_1_36, brightness_2_36};
        for (int i = 0; i < system.length; i++) {
            click(a, R.id.llbrightness);
            assertEquals(window[i], a.getWindow().getAttributes().screenBrightness, 0f);
            assertEquals(system[i], setting(SCREEN_BRIGHTNESS));
            assertEquals(icons[i], icon(a, R.id.imgbtnbrightness));
        }
        // A redraw takes the step from the system value: 200 is the top one, next is step 1.
        Settings.System.putInt(cr(), SCREEN_BRIGHTNESS, 200);
        // A battery broadcast triggers the redraw. 200 is above 191, so it maps to step 5, and the
        // click wraps to 25.
        broadcast(battery(50, 100, 305, BATTERY_HEALTH_GOOD));
        assertEquals(brightness_5_36, icon(a, R.id.imgbtnbrightness));
        click(a, R.id.llbrightness);
        assertEquals(25, setting(SCREEN_BRIGHTNESS));
    }

    @Test
    public void soundCyclesRingerModesOnSmallScreens() {
        audio().setRingerMode(RINGER_MODE_VIBRATE);
        BatteryMainActivity a = open(25, 15000);
        assertEquals(vibrate_32, icon(a, R.id.imgbtnSound));
        // On small screens the ringer cycles vibrate, normal, silent, vibrate, and each mode is
        // stored as sound_mode 1, 2 or 0.
        int[][] steps = {{RINGER_MODE_NORMAL, sound_3_32, 2},
                {RINGER_MODE_SILENT, silent_32, 0}, {RINGER_MODE_VIBRATE, vibrate_32, 1}};
        for (int[] s : steps) {
            click(a, R.id.llSound);
            assertEquals(s[0], audio().getRingerMode());
            assertEquals(s[1], icon(a, R.id.imgbtnSound));
            assertEquals(s[2], PreferenceManager.getDefaultSharedPreferences(app()).getInt("sound_mode", -1));
        }
    }

    @Test
    @Config(qualifiers = "large")
    public void soundCyclesMusicVolumeOnLargeScreens() {
        audio().setStreamVolume(STREAM_MUSIC, 5, 0);
        BatteryMainActivity a = open(25, 15000);
        assertEquals(sound_2_32, icon(a, R.id.imgbtnSound));
        // On large screens music volume 5 shows sound_2_32. Clicks then set 7, 0, 2 and 4 on the
        // music and notification streams alike.
        int[][] steps = {{7, sound_3_32}, {0, silent_32}, {2, sound_1_32}, {4, sound_2_32}};
        for (int[] s : steps) {
            click(a, R.id.llSound);
            assertEquals(s[0], audio().getStreamVolume(STREAM_MUSIC));
            assertEquals(s[0], audio().getStreamVolume(STREAM_NOTIFICATION));
            assertEquals(s[1], icon(a, R.id.imgbtnSound));
        }
    }

    @Test
    public void stateBroadcastsRedrawAndMenuNavigates() {
        wifi().setWifiEnabled(true);
        BluetoothAdapter bt = getDefaultAdapter();
        shadowOf(bt).setState(STATE_OFF);
        BatteryMainActivity a = open(25, 15000);
        assertEquals(data36, icon(a, R.id.imgbtnData));

        wifi().setWifiEnabled(false);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals(wifi36, icon(a, R.id.imgbtnwifi));
        shadowOf(bt).setState(STATE_ON);
        broadcast(new Intent(ACTION_STATE_CHANGED).putExtra(EXTRA_STATE, STATE_ON));
        assertEquals(bluetooh_36, icon(a, R.id.imgbtnbluetooth));
        Settings.Global.putInt(cr(), Settings.Global.AIRPLANE_MODE_ON, 1);
        broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        assertEquals(flight_36, icon(a, R.id.imgbtnFlightmode));
        TelephonyManager tm = app().getSystemService(TelephonyManager.class);
        // Ties tm to the default data subscription, so the data-enabled state set next belongs to
        // that subscription.
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        shadowOf(tm).setDataEnabled(true); // mobile data on: shown by the next redraw
        setGps(false);
        broadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals(gps36, icon(a, R.id.imgbtngps));
        assertEquals(data_36, icon(a, R.id.imgbtnData));

        // The settings item starts BatterySettingActivity and leaves the screen open, while the
        // home item finishes it.
        shadowOf(a).clickMenuItem(R.id.action_setting);
        assertEquals(BatterySettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    private int screenReceivers() {
        // Counts registered receivers whose class name contains BatteryMain, which are the
        // screen's own receiver classes.
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getName().contains("BatteryMain")) n++;
        }
        return n;
    }

    @Test
    public void receiversReplacedOnResumeReleasedOnDestroyReadingKept() {
        ActivityController<BatteryMainActivity> c = Robolectric.buildActivity(BatteryMainActivity.class).setup();
        // After two pause and resume cycles exactly five receivers remain registered, so resume
        // replaces its receivers rather than adding more.
        c.pause().resume().pause().resume();
        idle();
        assertEquals(5, screenReceivers());
        broadcast(battery(70, 100, 305, BATTERY_HEALTH_GOOD));
        assertEquals("70%", text(c.get(), R.id.progress_text));
        c.pause().stop().destroy();
        assertEquals(0, screenReceivers());

        // Reopened with no new broadcast: the last reading shows at once.
        BatteryMainActivity b = Robolectric.buildActivity(BatteryMainActivity.class).setup().get();
        assertEquals("70%", text(b, R.id.progress_text));
        assertEquals(battery_80, icon(b, R.id.iv_battery));
    }
}
