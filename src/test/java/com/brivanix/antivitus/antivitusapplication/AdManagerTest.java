/*
 * Drives AdManager through the running application. Online config is written to the
 * umeng_online_config prefs and delivered with receiveOnlineConfig. The assertions then read back
 * the counters AdManager keeps in the ad_app_helper prefs, the banner and native views it hands
 * out, and its private fields through reflection. The small builders j, w and ids turn key/value
 * pairs into the flat JSON strings the config uses. Each test begins with a newly started app
 * because AppTestBase clears the singleton. restartApp repeats that start within a single test.
 */
package com.brivanix.antivitus.antivitusapplication;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.WorkerService;
import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.free.antivirus.booster.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import ads.helper.AdConfig;
import ads.helper.AdEvent;
import ads.helper.AdManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdManagerTest extends AppTestBase {

    /**
     * Checks what AdManager does at start. With no cached online config, the bundled config.xml
     * asset is copied byte for byte into the ourdefault_game_config prefs file and loaded. The
     * install day is tagged and reported once. WorkerService is started and an alarm repeats it
     * every minute. A cached online config skips the copy. A process that is not the main one
     * starts nothing.
     */
    @Test
    public void startCopiesDefaultsTagsInstallDayOnceAndSchedulesWorker() throws Exception {
        // the app's start loaded the bundled default config
        assertEquals("admob-banner-1", ads().getConfig().bannerIds.admobId);
        // Deleting the copy first lets the restart below prove that the start writes it again.
        File copy = new File(app().getApplicationInfo().dataDir, "shared_prefs/ourdefault_game_config.xml");
        copy.delete();
        List<String> log = new ArrayList<>();
        // Records every event AdManager reports through its static provider, in the form
        // category=action.
        AdManager.provider = (category, action) -> log.add(category + "=" + action);
        // 2024-03-01 05:00 UTC = 2024-02-29 in GMT-8
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).firstInstallTime = 1709269200000L;
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app());
        // Clearing these prefs removes aliveTag and last_alive_day, so the start has to tag the
        // install day again.
        defaults.edit().clear().commit();
        // Drops the services started by the first start, so getNextStartedService below sees only
        // those from the restart.
        shadowOf(app()).clearStartedServices();
        restartApp();
        // Reads the whole asset as one token: \A matches only at the start of input, so no later
        // delimiter splits it.
        String asset = new Scanner(app().getAssets().open("config.xml"), "UTF-8").useDelimiter("\\A").next();
        assertEquals(asset, new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
        // The stored tag is the install date 20240229, and last_alive_day holds its day of month,
        // 29.
        assertEquals("20240229 29", defaults.getString("aliveTag", "") + " " + defaults.getInt("last_alive_day", 0));
        // Exactly one event is logged: the alive record carrying that same date as its action.
        assertEquals(Collections.singletonList("\u5b58\u6d3b\u8bb0\u5f55=20240229"), log);
        assertEquals(WorkerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The repeating alarm uses the elapsed-realtime clock. Robolectric's clock stands still
        // until it is idled, so the trigger equals now plus 60000 exactly, and the interval is
        // also 60000 ms.
        assertArrayEquals(new long[]{AlarmManager.ELAPSED_REALTIME, 60000L, SystemClock.elapsedRealtime() + 60000L},
                new long[]{alarm.getType(), alarm.getIntervalMs(), alarm.getTriggerAtMs()});
        // The alarm's PendingIntent targets the same WorkerService.
        assertEquals(WorkerService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // online config cached: loaded, no copy, no second tag
        copy.delete();
        // ids("a,1") yields {"count":"1","id1":"a,1"}: one unit with id a and ad type 1.
        app().getSharedPreferences("umeng_online_config", 0).edit().putString("admob_full_ids", ids("a,1")).commit();
        restartApp();
        // With an online config cached, no defaults are copied. The alive tag is already stored,
        // so nothing more is logged.
        assertFalse(copy.exists());
        assertEquals("a 1", ads().getConfig().admobFull.units[0].id + " " + ads().getConfig().admobFull.count);
        assertEquals(1, log.size());

        // outside the main process nothing starts
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app().getPackageName() + ":w", android.os.Process.myPid(), null)));
        // The process list now names this pid as package:w, so the restart runs as if outside the
        // main process. Clearing the started services lets any start from the restart show up.
        shadowOf(app()).clearStartedServices();
        restartApp();
        // The config is never loaded in that process, so it stays null.
        assertNull(ads().getConfig());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    /**
     * Readiness and the network choice follow ngs_ctrl on each delivery. exe 0 makes position 0
     * not ready. Weights 0/100/0 send the next full ad to facebook, which counts() shows as admob
     * facebook fbn = 0 1 0.
     */
    @Test
    public void onlineConfigArrivingReloadsConfigAndReappliesNetworkFlags() {
        assertTrue(ads().isReadyFor(0));
        receiveOnlineConfig("ngs_ctrl", j("exe", "0"));
        assertFalse(ads().isReadyFor(0));
        receiveOnlineConfig("ngs_ctrl", w(0, 100, 0));
        showFull();
        assertEquals("0 1 0", counts());
    }

    @Test
    public void configParsingRulesAndDefaults() {
        // The default prefs hold an admob banner id. The online banner_ids is not JSON, so the
        // default dflt is used and fbId is empty.
        app().getSharedPreferences("ourdefault_game_config", 0).edit().putString("banner_ids", j("admob", "dflt")).commit();
        receiveOnlineConfig("banner_ids", "not json", "resume_ctrl", "{}",
                "admob_full_ids", ids("u1,2", "u2", "u3,5"),
                "admob_native_ids", ids("n1,1", "n2,1"),
                "fb_native_ids", ids("f1,1"),
                "native_size", ids("320,250", "300,100"),
                "ngs_ctrl", j("admob", "x", "fbn", "7"),
                "ad_ctrl", j("ad_delay", "soon", "ngsorder", "before:3|adt:2000|adtype=1", "ngsorder:admob", "adt:x|before:7"));
        // Reading the expected array in order: ngsCtrl exe 1, admob 100 because "x" is not
        // numeric, facebook 100 because it is missing, fbn 7. Then resumeCtrl exe 0 from "{}",
        // full count 1000, ad_delay 0 from "soon", and enable_index_ngs 1. The ngs order takes
        // before 3, adt 2000 and adType 1. In the admob order, adt:x keeps 2000 while before:7
        // applies.
        AdConfig c = ads().getConfig();
        assertEquals("dflt|", c.bannerIds.admobId + "|" + c.bannerIds.fbId);
        StringBuilder units = new StringBuilder();
        for (AdConfig.AdUnit u : c.admobFull.units) {
            units.append(u.id).append(',').append(u.adType).append(' ');
        }
        // u2 has no ",type" part, so its adType stays null; u1 and u3 take 2 and 5.
        assertEquals("u1,2 u2,null u3,5 ", units.toString());
        AdConfig.AdUnit[] n = c.admobNative.units;
        // native_size pairs go to the admob native units by position, 320x250 and 300x100. The
        // single fb native unit also gets the first pair.
        assertArrayEquals(new int[]{320, 250, 300, 100, 320, 250},
                new int[]{n[0].width, n[0].height, n[1].width, n[1].height, c.fbNative.units[0].width, c.fbNative.units[0].height});
        // missing or non-numeric: defaults; a bad order piece keeps its value
        assertArrayEquals(new int[]{1, 100, 100, 7, 0, 1000, 0, 1, 3, 2000, 1, 7, 2000},
                new int[]{c.ngsCtrl.exe, c.ngsCtrl.admob, c.ngsCtrl.facebook, c.ngsCtrl.fbn, c.resumeCtrl.exe,
                        c.adCountCtrl.fullCount, c.adCtrl.adDelay, c.adCtrl.enableIndexNgs, c.adCtrl.ngsOrder.before,
                        c.adCtrl.ngsOrder.adt, c.adCtrl.ngsOrder.adType, c.adCtrl.admobOrder.before, c.adCtrl.admobOrder.adt});
    }

    /**
     * On the home screen's R.id.ad_view, with all banner weight on admob and a daily cap of 2, the
     * first two opens receive the same container. It moves from the first screen to the second,
     * which leaves the first screen empty. The third open is beyond the cap and gets nothing.
     */
    @Test
    public void homeScreenBannerIsOneReusedContainerUnderItsDailyCap() {
        receiveOnlineConfig("banner_ctrl", w(100, 0, 0), "ad_count_ctrl", j("banner_count", "2"));
        ViewGroup first = openHomeAdView();
        View container = first.getChildAt(0);
        assertEquals("AdMob banner", text(container));
        ViewGroup second = openHomeAdView();
        // Same instance: the container is reused, not rebuilt.
        assertSame(container, second.getChildAt(0));
        assertEquals(0, first.getChildCount());
        assertEquals(0, openHomeAdView().getChildCount());
    }

    @Test
    public void bannerAndNativeIntervalsDailyCapsAndDailyReset() {
        int today = Calendar.getInstance().get(Calendar.DATE);
        long now = System.currentTimeMillis();
        // Both views were last shown 1 s ago and the interval is one hour, so neither is handed
        // out.
        adPrefs().edit().putInt("last_day", today).putLong("last_banner_show_time", now - 1000).putLong("last_native_show_time", now - 1000).commit();
        receiveOnlineConfig("ad_count_ctrl", j("banner_interval", "3600000", "native_interval", "3600000"));
        assertEquals("--", shown());
        // Backdating both times to 3700000 ms ago clears the 3600000 ms interval.
        adPrefs().edit().putLong("last_banner_show_time", now - 3700000).putLong("last_native_show_time", now - 3700000).commit();
        // An empty delivery still makes AdManager reload, so the backdated times take effect.
        receiveOnlineConfig();
        assertEquals("BN", shown());
        // Handing out a view stamps its show time with now, so the next request within the hour is
        // refused.
        assertTrue(adPrefs().getLong("last_banner_show_time", 0) >= now && adPrefs().getLong("last_native_show_time", 0) >= now);
        assertEquals("--", shown());

        // Counts stand at 2 with a cap of 3: one more show each is allowed, then requests are
        // refused, and the stored counts reach 3.
        adPrefs().edit().putInt("last_banner_show_count", 2).putInt("last_native_show_count", 2).commit();
        receiveOnlineConfig("ad_count_ctrl", j("banner_count", "3", "native_count", "3"));
        assertEquals("BN", shown());
        assertEquals("--", shown());
        assertEquals("3 3", stored());

        // another day: counts reset
        adPrefs().edit().putInt("last_day", today % 28 + 1).commit();
        // today % 28 + 1 never equals today for days 1 to 31 (28 becomes 1, 5 becomes 6). The
        // reload therefore sees a new day, resets the counts and stores today.
        receiveOnlineConfig();
        assertEquals(today, adPrefs().getInt("last_day", 0));
        assertEquals("BN", shown());
        // The counts restart from zero, so one show each leaves 1 and 1.
        assertEquals("1 1", stored());
    }

    @Test
    public void bannerAndNativeDrawsFollowTheWeights() {
        // With all banner weight on fbn, 50 draws yield only the facebook native banner.
        receiveOnlineConfig("ad_count_ctrl", j("exe", "0"), "banner_ctrl", w(0, 0, 100));
        assertEquals("Facebook native banner", draws(true, 50));
        // facebook drawn in its band, admob in the rest
        receiveOnlineConfig("banner_ctrl", w(10, 90, 0),
                "native_ctrl", j("admob", "10", "facebook", "80", "admob_en", "10"));
        // Banner weights 10/90 and native weights admob 10, admob_en 10, facebook 80: 400 draws
        // land in both bands for each kind of view.
        assertEquals("AdMob banner|Facebook banner", draws(true, 400));
        assertEquals("AdMob native|Facebook native", draws(false, 400));
        // a network that is not ready leaves its band to admob
        receiveOnlineConfig("banner_ids", j("admob", "b"), "fb_native_ids", ids());
        // banner_ids now sets only an admob id and fb_native_ids has count 0, so facebook is not
        // ready and every draw falls to admob.
        assertEquals("AdMob banner", draws(true, 200));
        assertEquals("AdMob native", draws(false, 200));
    }

    @Test
    public void fullAdCapsAndOrderDelays() {
        // Today's full-ad count is already at the cap of 2, so nothing is shown.
        adPrefs().edit().putInt("last_day", Calendar.getInstance().get(Calendar.DATE)).putInt("last_full_show_count", 2).commit();
        receiveOnlineConfig("admob_full_ids", ids("a,1"), "ngs_ctrl", w(100, 0, 0),
                "ad_count_ctrl", j("full_count", "2"), "ad_ctrl", j("ngsorder:admob", "before:0|adt:1000000|adtype=1"));
        showFull();
        assertEquals(0, shows("admob"));
        // The count is reset, but the last show was 1 s ago under a one-hour interval, so there is
        // still no show.
        adPrefs().edit().putInt("last_full_show_count", 0).putLong("last_full_show_time", System.currentTimeMillis() - 1000).commit();
        receiveOnlineConfig("ad_count_ctrl", j("full_count", "2", "full_interval", "3600000"));
        showFull();
        assertEquals(0, shows("admob"));

        // up to "before" at once, then after a random delay below adt
        receiveOnlineConfig("ad_count_ctrl", j("exe", "0"));
        // With exe 0 lifting those gates, the first full ad shows at once. The second is held back
        // until later() idles 1000 s, which is exactly the 1000000 ms adt bound.
        showFull();
        assertEquals(1, shows("admob"));
        showFull();
        assertEquals(1, shows("admob"));
        later();
        assertEquals(2, shows("admob"));

        // the facebook order counts facebook + fbn shows
        adPrefs().edit().putInt("fbn_show_count", 1).commit();
        // The stored fbn_show_count of 1 counts toward the facebook order's before 0, so the
        // facebook show is delayed rather than immediate.
        receiveOnlineConfig("ngs_ctrl", w(0, 100, 0),
                "ad_ctrl", j("ngsorder", "before:0|adt:1000000|adtype=1"));
        showFull();
        assertEquals(0, shows("facebook"));
        later();
        assertEquals(1, shows("facebook"));
    }

    @Test
    public void fullAdWeightedChoicePositionsAndCancel() {
        receiveOnlineConfig("admob_full_ids", ids("a,1"), "fb_full_ids", ids("f1,1", "f2,1"),
                "fbn_full_ids", ids("n,1"), "ad_count_ctrl", j("exe", "0"),
                "ngs_ctrl", w(0, 0, 100));
        // All weight is on fbn, so the single request adds one fbn show.
        showFull();
        assertEquals("0 0 1", counts());

        // With weights 100/1/0 and index ordering on, position 1 is ready and shows facebook.
        // Position 2 is not ready, and asking it to show changes no count.
        receiveOnlineConfig("ngs_ctrl", w(100, 1, 0));
        assertTrue(ads().isReadyFor(1));
        ads().showFullAdFor(1);
        idle();
        assertEquals("0 1 1", counts());
        assertFalse(ads().isReadyFor(2));
        ads().showFullAdFor(2);
        idle();
        assertEquals("0 1 1", counts());
        // Turning enable_index_ngs off makes position 2 ready. Its show adds one to some network,
        // which is why the sum is checked.
        receiveOnlineConfig("ad_ctrl", j("enable_index_ngs", "0"));
        assertTrue(ads().isReadyFor(2));
        ads().showFullAdFor(2);
        idle();
        assertEquals(3, shows("admob") + shows("facebook") + shows("fbn"));

        // nothing ready: cancelled
        receiveOnlineConfig("ngs_ctrl", j("exe", "0"));
        // With exe 0 nothing is ready, so the request is cancelled and the sum is unchanged.
        showFull();
        assertEquals(3, shows("admob") + shows("facebook") + shows("fbn"));

        // facebook shown in its band, admob in the rest
        receiveOnlineConfig("ngs_ctrl", w(10, 90, 0));
        // Clearing the ad prefs resets every counter and show time. The 200 requests plus one long
        // idle that releases delayed shows must reach both bands; counts() is the failure message.
        adPrefs().edit().clear().commit();
        for (int i = 0; i < 200; i++) {
            showFull();
        }
        later();
        assertTrue(counts(), shows("admob") > 0 && shows("facebook") > 0);
    }

    /**
     * Opening the home screen shows one admob full ad. The first pause and resume only arms
     * needsFullShow. The next resume shows the ad and disarms the flag.
     */
    @Test
    public void resumeControlArmsThenShowsAndFullAdClosesDisarm() throws Exception {
        receiveOnlineConfig("ngs_ctrl", w(100, 0, 0));
        ActivityController<MainActivity> home = open();
        // the home screen's full ad at 0
        assertEquals(1, shows("admob"));
        home.pause().resume();
        assertTrue(armed());
        assertEquals(1, shows("admob"));
        home.pause().resume();
        idle();
        assertEquals(2, shows("admob"));
        assertFalse(armed());

        receiveOnlineConfig("ngs_ctrl", j("exe", "0"));
        // For each closing ad type 4, 7 and 8: onResume arms the flag, a close of type 5 leaves it
        // armed, and a close of that type disarms it.
        for (int type : new int[]{4, 7, 8}) {
            ads().onResume();
            ads().getAdListener().onAdClosed(new AdEvent(5));
            assertTrue(armed());
            ads().getAdListener().onAdClosed(new AdEvent(type));
            assertFalse(armed());
        }
        // With resume_ctrl exe 0, onResume no longer arms the flag.
        receiveOnlineConfig("resume_ctrl", j("exe", "0"));
        ads().onResume();
        assertFalse(armed());
    }

    /**
     * Weight JSON for the three networks; for example, w(10, 90, 0) gives
     * {"admob":"10","facebook":"90","fbn":"0"}.
     */
    private static String w(int admob, int facebook, int fbn) {
        return j("admob", "" + admob, "facebook", "" + facebook, "fbn", "" + fbn);
    }

    /**
     * Builds a flat JSON object in which every value is quoted, numbers included. It needs at
     * least one pair, because substring(1) fails on an empty string, and an odd argument count
     * fails on kv[i + 1].
     */
    private static String j(String... kv) {
        String s = "";
        for (int i = 0; i < kv.length; i += 2) {
            s += ",\"" + kv[i] + "\":\"" + kv[i + 1] + "\"";
        }
        return "{" + s.substring(1) + "}";
    }

    /**
     * ids("u1,2", "u2") gives {"count":"2","id1":"u1,2","id2":"u2"}. ids() gives count 0 and no
     * ids.
     */
    private static String ids(String... units) {
        String s = "{\"count\":\"" + units.length + "\"";
        for (int i = 0; i < units.length; i++) {
            s += ",\"id" + (i + 1) + "\":\"" + units[i] + "\"";
        }
        return s + "}";
    }

    private AdManager ads() {
        return AdManager.getInstance(app());
    }

    private SharedPreferences adPrefs() {
        return app().getSharedPreferences("ad_app_helper", 0);
    }

    /**
     * Per-network full-ad counter from AdManager's prefs, or 0 when absent.
     */
    private int shows(String network) {
        return adPrefs().getInt(network + "_show_count", 0);
    }

    private String counts() {
        return shows("admob") + " " + shows("facebook") + " " + shows("fbn");
    }

    private String stored() {
        return adPrefs().getInt("last_banner_show_count", 0) + " " + adPrefs().getInt("last_native_show_count", 0);
    }

    /**
     * Gives B or N when a banner or native view is handed out, and - otherwise. The request itself
     * may count as a show and stamp the show time.
     */
    private String shown() {
        return (ads().getBannerView() == null ? "-" : "B") + (ads().getNativeView() == null ? "-" : "N");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by 1000 s and runs the posts due by then, which covers
     * delays below adt 1000000 ms.
     */
    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1000));
    }

    private void showFull() {
        ads().showFullAd();
        idle();
    }

    private ActivityController<MainActivity> open() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Builds and fully sets up a new MainActivity on every call, then returns its ad container.
     */
    private ViewGroup openHomeAdView() {
        return open().get().findViewById(R.id.ad_view);
    }

    /**
     * Returns the text of the container's first child, or an empty string when the container holds
     * no child.
     */
    private static String text(View container) {
        ViewGroup group = (ViewGroup) container;
        return group.getChildCount() == 0 ? "" : ((TextView) group.getChildAt(0)).getText().toString();
    }

    /** Sorted distinct texts of n draws. */
    private String draws(boolean banner, int n) {
        // The TreeSet sorts the texts, so the joined result always comes out in alphabetical
        // order, such as "AdMob banner|Facebook banner".
        Set<String> seen = new TreeSet<>();
        for (int i = 0; i < n; i++) {
            seen.add(text(banner ? ads().getBannerView() : ads().getNativeView()));
        }
        return String.join("|", seen);
    }

    /**
     * Clears the singleton and runs Application.onCreate again, so getInstance builds a new
     * AdManager from the current prefs and process list.
     */
    private void restartApp() throws Exception {
        field("instance").set(null, null);
        app().onCreate();
    }

    /**
     * Reads AdManager's private needsFullShow flag, which the resume checks arm and the ad-close
     * events disarm.
     */
    private boolean armed() throws Exception {
        return field("needsFullShow").getBoolean(ads());
    }

    private static Field field(String name) throws Exception {
        Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
