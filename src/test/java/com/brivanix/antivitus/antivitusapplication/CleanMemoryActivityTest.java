/*
 * Robolectric tests for the memory cleaner, run against a shadow ActivityManager that reports
 * per-pid memory and records each kill request. The device helper fills that shadow, the package
 * manager and the running-service list. Each test then builds a CleanMemoryActivity, waits for its
 * scan, and drives its views. Because the looper clock also drives PrefsHelper's time, idleFor can
 * step across the ten-minute window that follows a clean. The static lists in Device outlive a
 * single test, so they are emptied before each one.
 */
package com.brivanix.antivitus.antivitusapplication;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.activity.CleanMemoryActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.WaveView;
import com.free.antivirus.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The memory cleaner. ads.helper is instrumented so that PrefsHelper's
 * System.currentTimeMillis() follows the looper clock (idleFor) instead of the wall clock.
 */
@Config(shadows = CleanMemoryActivityTest.Device.class, instrumentedPackages = "ads.helper")
public class CleanMemoryActivityTest extends AppTestBase {

    /** The system as the cleaner sees it: each process's PSS by pid, and every kill asked for. */
    @Implements(ActivityManager.class)
    public static class Device extends ShadowActivityManager {
        /**
         * Package names in the order killBackgroundProcesses was called. A package with two
         * processes still shows once per call the cleaner makes.
         */
        static final List<String> killed = new ArrayList<>();
        /**
         * PSS per pid, filled by the device helper. Pids that are missing read as zero.
         */
        static final Map<Integer, Integer> pssKiB = new HashMap<>();

        /**
         * The kill is only recorded, so the running-service list stays the same after a clean.
         */
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }

        /**
         * Builds one MemoryInfo per requested pid, in the same order. The test's KiB figure goes
         * into otherPss; the row sizes the tests expect equal these figures summed per package.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer kib = pssKiB.get(pids[i]);
                // An unknown pid gives 0 rather than failing, so a process with no entry adds
                // nothing to its package total.
                infos[i].otherPss = kib == null ? 0 : kib;
            }
            return infos;
        }
    }

    private static final String FLASH = "com.apptool.flashlight27";
    private static final long KIB = 1024;

    /**
     * Device's collections are static and shared by every test in the class, so they are cleared
     * first.
     */
    @Before
    public void clearDevice() {
        Device.killed.clear();
        Device.pssKiB.clear();
    }

    private ActivityManager am() {
        return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Memory in bytes; then per running service: package, label (null: not installed here), pid, PSS in KiB. */
    private void device(long total, long avail, Object... services) {
        // Used memory is totalMem minus availMem; the first test checks the percentage and the
        // wave level against these two values.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = total;
        memory.availMem = avail;
        shadowOf(am()).setMemoryInfo(memory);
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        // The arguments come in groups of four; a count that is not a multiple of four fails with
        // an index error on the last group.
        for (int i = 0; i < services.length; i += 4) {
            String pkg = (String) services[i];
            // A null label leaves the package uninstalled, so its label lookup fails; the first
            // test shows such rows are dropped from the list.
            if (services[i + 1] != null) {
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = pkg;
                info.applicationInfo.nonLocalizedLabel = (String) services[i + 1];
                shadowOf(app().getPackageManager()).installPackage(info);
            }
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.service = new ComponentName(pkg, pkg + ".Service");
            service.pid = (Integer) services[i + 2];
            // Keyed by pid, not package, so one package can appear with several processes, each
            // with its own size.
            Device.pssKiB.put(service.pid, (Integer) services[i + 3]);
            list.add(service);
        }
        shadowOf(am()).setServices(list);
    }

    /** Three apps (the big one in two processes), plus this app's own service and an unknown package. */
    private void threeApps() {
        // Used memory is 1,999,999,999 bytes. Big totals 40960 + 512 = 41472 KiB, Mid 20736 and
        // Small 1024, which gives 63232 KiB when all are checked.
        device(3_000_000_000L, 1_000_000_001L,
                "com.small", "Small app with a long label", 11, 1024,
                "com.big", "Big", 12, 40960,
                "com.mid", "Mid", 13, 20736,
                "com.big", "Big", 14, 512,
                app().getPackageName(), null, 15, 90000,
                "com.gone", null, 16, 90000);
    }

    /**
     * setup runs create through resume. The scan result arrives later, so the loop polls until the
     * loading panel is GONE.
     */
    private CleanMemoryActivity scanned(ActivityController<CleanMemoryActivity> controller) throws Exception {
        CleanMemoryActivity activity = controller.setup().get();
        View loading = activity.findViewById(R.id.rl_process_loading);
        // Sleeping real time lets work outside the main looper post its result, and idle then runs
        // it. The loop stops after 2000 rounds, about ten seconds.
        for (int i = 0; i < 2000 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("scan never finished", View.GONE, loading.getVisibility());
        // One more pass runs whatever was posted in the same step that hid the loading panel, such
        // as filling the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private CleanMemoryActivity scanned() throws Exception {
        return scanned(Robolectric.buildActivity(CleanMemoryActivity.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt counts laid-out children, so the row index equals the list position only while
     * the list sits at its top.
     */
    private static CheckBox box(Activity a, int row) {
        return ((ListView) a.findViewById(R.id.lv_process)).getChildAt(row).findViewById(R.id.cb_process);
    }

    /** Two AdMob interstitial units online, so position 1 is ready. */
    private void interstitialReady() {
        receiveOnlineConfig("admob_full_ids", "{\"count\":\"2\",\"id1\":\"full-1,1\",\"id2\":\"full-2,1\"}");
    }

    /**
     * Sums the counters of all three networks, so a test sees a shown interstitial whichever
     * network served it.
     */
    private int interstitialsShown() {
        SharedPreferences p = app().getSharedPreferences("ad_app_helper", 0);
        return p.getInt("admob_show_count", 0) + p.getInt("facebook_show_count", 0) + p.getInt("fbn_show_count", 0);
    }

    /**
     * Expects the button text to be the release label followed by the whole MiB count in
     * parentheses.
     */
    private String release(long mib) {
        return app().getString(R.string.clean_memory_release_button) + " (" + mib + "M)";
    }

    private static void assertSuccessPage(Activity a, String message) {
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_ad).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_clean).getVisibility());
        assertEquals(message, text(a, R.id.tv_ad_success));
        // One child in the native ad container means a native ad was placed.
        assertEquals("native ad", 1, ((ViewGroup) a.findViewById(R.id.ad_view_1)).getChildCount());
    }

    @Test
    public void cleanTileScansMemoryAndListsRunningAppsLargestFirstAllChecked() throws Exception {
        threeApps();
        // Starts from the home screen tile, so the intent the cleaner receives is the one
        // MainActivity really sends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_clean).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CleanMemoryActivity.class.getName(), started.getComponent().getClassName());
        CleanMemoryActivity a = scanned(Robolectric.buildActivity(CleanMemoryActivity.class, started));

        // 1,999,999,999 of 3,000,000,000 bytes used: 66.67 % shows as 66 (truncated).
        assertEquals(Formatter.formatFileSize(a, 1_999_999_999L) + "/" + Formatter.formatFileSize(a, 3_000_000_000L),
                text(a, R.id.tv_memory_message));
        assertEquals("66", text(a, R.id.tv_memory));
        assertEquals(0.66f, ((WaveView) a.findViewById(R.id.wv)).getWaterLevelRatio(), 0.001f);

        // Own and unknown packages are left out; the big app's two processes are summed; labels cut to 16.
        ListView list = a.findViewById(R.id.lv_process);
        assertEquals(3, list.getChildCount());
        String[] names = {"Big", "Mid", "Small app with a"};
        // Big's size is the sum of its two processes: 40960 + 512 = 41472 KiB.
        long[] sizes = {41472 * KIB, 20736 * KIB, 1024 * KIB};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_item_process_name)).getText().toString());
            assertEquals(Formatter.formatFileSize(a, sizes[i]), ((TextView) row.findViewById(R.id.tv_item_process_size)).getText().toString());
            assertTrue(box(a, i).isChecked());
        }
        // 63,232 KiB = 61.75 MiB: whole MiB, truncated.
        assertEquals(release(61), text(a, R.id.tv_clean_up));
        assertTrue(a.findViewById(R.id.tv_clean_up).isEnabled());
    }

    @Test
    public void checkingAndUncheckingRowsUpdatesTheButtonTotal() throws Exception {
        threeApps();
        CleanMemoryActivity a = scanned();
        // Unchecking Small leaves 62208 KiB = 60.75 MiB, shown as 60. Then Mid off leaves 41472
        // KiB = 40.5 MiB, shown as 40. Small back on gives 42496 KiB = 41.5 MiB, shown as 41.
        box(a, 2).performClick();
        assertFalse(box(a, 2).isChecked());
        assertEquals(release(60), text(a, R.id.tv_clean_up));
        box(a, 1).performClick();
        assertEquals(release(40), text(a, R.id.tv_clean_up));
        box(a, 2).performClick();
        assertTrue(box(a, 2).isChecked());
        assertEquals(release(41), text(a, R.id.tv_clean_up));
        // With Big and Small unchecked and Mid already off, no row is checked and the total is 0.
        box(a, 0).performClick();
        box(a, 2).performClick();
        assertEquals(release(0), text(a, R.id.tv_clean_up));
    }

    @Test
    public void cleanKillsCheckedAppsThenShowsFreedSizeNativeAdAndInterstitial() throws Exception {
        threeApps();
        interstitialReady();
        CleanMemoryActivity a = scanned();
        // Small is unchecked, so only the two checked packages may be killed, each once and in
        // list order, even though Big runs two processes.
        box(a, 2).performClick();
        int shownBefore = interstitialsShown();
        a.findViewById(R.id.tv_clean_up).performClick();

        assertEquals(Arrays.asList("com.big", "com.mid"), Device.killed);
        // releasedMemory is static on the activity and holds bytes: 62208 KiB.
        assertEquals((41472 + 20736) * KIB, CleanMemoryActivity.releasedMemory);
        // The button is disabled once the clean starts, so a second tap cannot kill again.
        assertFalse(a.findViewById(R.id.tv_clean_up).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The rows' exit animation runs as the list is drawn (not here); its end asks for the interstitial.
        Animation exit = ((ListView) a.findViewById(R.id.lv_process)).getLayoutAnimation().getAnimation();
        // The layout animation is driven by hand: initialize it, then take transformations at time
        // zero and at its full duration so it reaches its end and fires its end callback.
        exit.initialize(1, 1, 1, 1);
        exit.getTransformation(0, new Transformation());
        exit.getTransformation(exit.computeDurationHint(), new Transformation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("counts up to the same percentage", "66", text(a, R.id.tv_memory));
        assertEquals(0f, ((WaveView) a.findViewById(R.id.wv)).getWaterLevelRatio(), 0.001f);
        assertSuccessPage(a, a.getString(R.string.clean_memory_success_clean, Formatter.formatFileSize(a, (41472 + 20736) * KIB)));
        assertEquals("interstitial after the clean", shownBefore + 1, interstitialsShown());
    }

    @Test
    public void reopeningWithinTenMinutesOfACleanGoesStraightToTheSecondInPage() throws Exception {
        threeApps();
        CleanMemoryActivity first = scanned();
        // Cleaning with every row checked sets the ten-minute flag that the second open reads.
        first.findViewById(R.id.tv_clean_up).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Cleared so the last assertion shows that the later rescan kills nothing by itself.
        Device.killed.clear();

        // About 9 min 5 s after the clean, still inside the window, so the activity skips the
        // scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        CleanMemoryActivity again = Robolectric.buildActivity(CleanMemoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSuccessPage(again, again.getString(R.string.clean_memory_phone_boost_second_in));
        assertEquals("no scan", "", text(again, R.id.tv_memory_message));

        // Ten minutes after the clean the flag has expired: the next open scans again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        CleanMemoryActivity later = scanned();
        assertEquals(View.VISIBLE, later.findViewById(R.id.rl_clean).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.sv_ad).getVisibility());
        assertEquals(3, ((ListView) later.findViewById(R.id.lv_process)).getChildCount());
        assertTrue(Device.killed.isEmpty());
    }

    @Test
    public void noRunningAppsSlidesInTheAdPageAfter500msAndAsksForTheInterstitial() throws Exception {
        // With the choreographer paused, frames and the animations tied to them advance only when
        // the looper clock is moved.
        ShadowChoreographer.setPaused(true);
        interstitialReady();
        // The only services are this app's own and an uninstalled package, so the list ends up
        // empty. Memory is 2 GiB total and 1 GiB available.
        device(2L << 30, 1L << 30, app().getPackageName(), null, 15, 90000, "com.gone", null, 16, 90000);
        CleanMemoryActivity a = scanned();
        // With nothing to free, the button shows the bare label without a size.
        assertEquals(a.getString(R.string.clean_memory_release_button), text(a, R.id.tv_clean_up));
        // Frames only run as the clock moves: the first one lets the queued messages through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("interstitial at once", 1, interstitialsShown());
        // The clock is now 480 ms past the scan, and the ad page is still hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(460));
        assertEquals(View.GONE, a.findViewById(R.id.sv_ad).getVisibility());
        // At 500 ms the ad page becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_ad).getVisibility());
        // Unpausing lets the slide-in animation run to its end, which hides the clean panel and
        // shows the native ad.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, a.findViewById(R.id.rl_clean).getVisibility());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ad_view_1)).getChildCount());
    }

    @Test
    public void flashlightCardOpensStoreThenBrowserAndLaunchesTheAppOnceInstalled() throws Exception {
        // Setting the finish flag before setup means the activity has no scan to wait for.
        ads.helper.PrefsHelper.getInstance(app()).putBoolean("clean_memory_finish", true, 10);
        ActivityController<CleanMemoryActivity> controller = Robolectric.buildActivity(CleanMemoryActivity.class).setup();
        CleanMemoryActivity a = controller.get();
        TextView button = a.findViewById(R.id.tv_flash_install);
        assertEquals("Install", button.getText().toString());

        button.performClick();
        // With no activity able to handle the store or web link, the tap starts nothing and does
        // not fail.
        assertNull("nothing opens it", shadowOf(a).getNextStartedActivity());

        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        // Once only a browser handles https, the card falls back to the store's web page.
        handler(pm, new ComponentName("com.browser", "com.browser.Main"), "https", Intent.CATEGORY_DEFAULT);
        button.performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/details?id=" + FLASH));

        handler(pm, new ComponentName("com.store", "com.store.Main"), "market", Intent.CATEGORY_DEFAULT);
        a.findViewById(R.id.ll_flash_ad).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id=" + FLASH));
        // With a market handler present, only the store intent is started and no browser intent
        // follows it.
        assertNull("store only, no browser too", shadowOf(a).getNextStartedActivity());

        // Installed while away: back on the screen the card turns to Open and launches it.
        ComponentName flashMain = new ComponentName(FLASH, FLASH + ".Main");
        handler(pm, flashMain, null, Intent.CATEGORY_LAUNCHER);
        // Running the full stop and restart path re-checks whether the package is installed, which
        // switches the card to Open.
        controller.pause().stop().restart().start().resume();
        assertEquals("Open", button.getText().toString());
        button.performClick();
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertEquals(flashMain, launch.getComponent());
    }

    /**
     * Registers an activity with a filter. A null scheme means a launcher entry (ACTION_MAIN);
     * otherwise the filter is for ACTION_VIEW on that scheme. DEFAULT is always added so implicit
     * intents can match.
     */
    private static void handler(ShadowPackageManager pm, ComponentName activity, String scheme, String category) {
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(scheme == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // The checked exception from the shadow becomes an AssertionError, so callers need no
        // throws clause.
        try {
            pm.addIntentFilterForActivity(activity, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
