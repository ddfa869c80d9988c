/*
 * Robolectric tests that drive the home screen through its real views, menu and dialogs. Each test
 * sets the state in shared preferences, the online ad config and the network, then launches a
 * fresh MainActivity and steps the main looper clock with idle. Checks read the toast text,
 * started intents and services, ad show counters, EventLogger log lines and the smart-charge menu
 * icon. Several tests launch more than once in one method; preferences written by one launch carry
 * into the next, and started intents queue on the application until they are read.
 */
package com.brivanix.antivitus.antivitusapplication;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.antivirus.activity.MD5Activity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.AppListActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.StartUpWizardActivity;
import com.brivanix.antivitus.antivitusapplication.batterysaver.activity.BatteryMainActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.activity.CleanMemoryActivity;
import com.brivanix.antivitus.antivitusapplication.photo.lock.activity.PhotoVaultActivity;
import com.brivanix.antivitus.antivitusapplication.recommend.AsyncDownloadService;
import com.free.antivirus.booster.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, driven from MainActivity's real views and dialogs. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void opensWithBannerFullAdAtZeroAndRedDot() {
        // With a single full-screen unit, the launch itself shows one interstitial, so the counter
        // reads 1.
        admobOnly(1);
        app().getSharedPreferences("prefs_helper", 0).edit().putBoolean("new_photo_found", true).commit();
        MainActivity a = launch().get();
        idle(0);
        assertNotNull(a.getSupportActionBar());
        // The banner sits one level down inside ad_view; one child there means an ad view was
        // added.
        ViewGroup banner = (ViewGroup) ((ViewGroup) a.findViewById(R.id.ad_view)).getChildAt(0);
        assertEquals(1, banner.getChildCount());
        assertTrue(logged("广告/广告准备好/新首页"));
        assertFalse(logged("广告/广告没有准备好/新首页"));
        assertEquals(1, adPrefs().getInt("admob_show_count", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_photo_found).getVisibility());
        // Smart charge is off by default, so the menu icon shakes.
        assertShaking(smartItem(a));
    }

    @Test
    public void promptAfter1500msOpenTurnsSmartChargeOn() {
        // t0 is taken before setup so the waits are measured from launch. The dialog must be
        // absent at 1499 ms and present at 1500 ms.
        long t0 = SystemClock.uptimeMillis();
        MainActivity a = launch().get();
        idle(t0 + 1499 - SystemClock.uptimeMillis());
        assertNull(find(a, R.id.tv_open));
        idle(1);
        find(a, R.id.tv_open).performClick();
        assertEquals("Smart charge is on", ShadowToast.getTextOfLatestToast());
        // One second lets the dialog's dismissal finish before checking it is gone.
        idle(1000);
        assertNull(find(a, R.id.tv_open));
        assertTrue(prefs().getBoolean("smart_charge", false));
        assertClosedIcon(smartItem(a));
    }

    @Test
    public void promptOnlyWhileOffAndUnhandledAndTitleOrOutsideTapHandlesIt() {
        // Four launches cover the cases. Charging on gives no prompt. Off but already handled
        // gives no prompt. A tap on the title handles it, and so does a touch outside. Each
        // handling sets the cancel flag and leaves the icon shaking.
        prefs().edit().putBoolean("smart_charge", true).commit();
        MainActivity on = launch().get();
        idle(3000);
        assertNull(find(on, R.id.tv_open));
        assertClosedIcon(smartItem(on));

        prefs().edit().putBoolean("smart_charge", false).putBoolean("cancel_smart_charge_dialog", true).commit();
        MainActivity handled = launch().get();
        idle(3000);
        assertNull(find(handled, R.id.tv_open));

        prefs().edit().putBoolean("cancel_smart_charge_dialog", false).commit();
        MainActivity titled = launch().get();
        idle(1500);
        find(titled, R.id.tv_title).performClick();
        idle(1000);
        assertNull(find(titled, R.id.tv_open));
        assertTrue(prefs().getBoolean("cancel_smart_charge_dialog", false));
        assertShaking(smartItem(titled));

        prefs().edit().putBoolean("cancel_smart_charge_dialog", false).commit();
        MainActivity cancelled = launch().get();
        idle(1500);
        // An ACTION_DOWN on the DialogPlus outer container counts as a tap outside the dialog.
        find(cancelled, com.orhanobut.dialogplus.R.id.dialogplus_outmost_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(1000);
        assertNull(find(cancelled, R.id.tv_open));
        assertTrue(prefs().getBoolean("cancel_smart_charge_dialog", false));
        assertShaking(smartItem(cancelled));
    }

    @Test
    public void stoppingWithin1500msSkipsThePrompt() {
        long t0 = SystemClock.uptimeMillis();
        ActivityController<MainActivity> c = launch();
        // Stopping at 1400 ms, before the 1500 ms prompt, must cancel the pending prompt; resuming
        // later does not schedule it again.
        idle(t0 + 1400 - SystemClock.uptimeMillis());
        c.pause().stop();
        idle(3000);
        c.start().resume();
        idle(3000);
        assertNull(find(c.get(), R.id.tv_open));
        // The cancel flag stays false, so a skipped prompt still counts as unhandled.
        assertFalse(prefs().getBoolean("cancel_smart_charge_dialog", false));
    }

    @Test
    public void smartChargeIconOpensCloseDialogWhileOnAndOpenDialogWhileOff() {
        // While charging is on, the icon opens the close dialog, and closing turns the setting off
        // and restarts the shake.
        prefs().edit().putBoolean("smart_charge", true).commit();
        MainActivity a = launch().get();
        idle(0);
        a.findViewById(R.id.smart_charge).performClick();
        idle(500);
        assertNull(find(a, R.id.tv_open));
        find(a, R.id.tv_close).performClick();
        assertEquals("Smart charge is off", ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertNull(find(a, R.id.tv_close));
        assertFalse(prefs().getBoolean("smart_charge", true));
        assertShaking(smartItem(a));

        // The cancel flag stops the automatic prompt, so the dialog checked here can only come
        // from the tap.
        prefs().edit().putBoolean("cancel_smart_charge_dialog", true).commit();
        MainActivity off = launch().get();
        off.findViewById(R.id.smart_charge).performClick();
        idle(500);
        assertNull("tapping stops the shake", smartItem(off).getActionView());
        assertNotNull(find(off, R.id.tv_open));
        assertNull(find(off, R.id.tv_close));
    }

    @Test
    public void tilesOpenTheirScreensAndScanAsksForFunctionAd() {
        // Two units let the scan tile show one interstitial after the launch has used the other.
        admobOnly(2);
        network(NetworkInfo.State.CONNECTED);
        MainActivity a = launch().get();
        idle(0);
        int shown = adPrefs().getInt("admob_show_count", 0);
        a.findViewById(R.id.rl_clean).performClick();
        idle(0);
        assertStarted(CleanMemoryActivity.class);
        // The cleaner tile starts its screen without showing an ad.
        assertEquals(shown, adPrefs().getInt("admob_show_count", 0));
        a.findViewById(R.id.iv_stay_big_round).performClick();
        idle(0);
        assertStarted(MD5Activity.class);
        assertTrue(logged("广告/广告准备好/病毒扫描"));
        assertEquals(shown + 1, adPrefs().getInt("admob_show_count", 0));
        a.findViewById(R.id.rl_app_lock).performClick();
        // With no stored lock password, both lock tiles open the wizard and say which tile they
        // came from in the from extra.
        assertEquals("applock", assertStarted(StartUpWizardActivity.class).getStringExtra("from"));
        a.findViewById(R.id.rl_private_image).performClick();
        assertEquals("imagelock", assertStarted(StartUpWizardActivity.class).getStringExtra("from"));
        a.findViewById(R.id.rl_battery_management).performClick();
        assertStarted(BatteryMainActivity.class);

        // Clears the service queue so the next started service is the one from the recommend icon.
        shadowOf(app()).clearStartedServices();
        a.findViewById(R.id.iv_recommend).performClick();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(AsyncDownloadService.class.getName(), service.getComponent().getClassName());
        // Running the service's start command makes it enqueue exactly one download in the
        // DownloadManager.
        Robolectric.buildService(AsyncDownloadService.class, service).create().startCommand(0, 1);
        Cursor cursor = ((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        assertEquals("https://download.example/recommend.apk", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals(1, cursor.getCount());
    }

    @Test
    public void scanOfflineShowsToastAndNothingStarts() {
        admobOnly(1);
        MainActivity a = launch().get();
        idle(0);
        int shown = adPrefs().getInt("admob_show_count", 0);
        // A null active network and a DISCONNECTED one both count as offline. The scan shows a
        // toast, starts nothing and shows no ad.
        network(null);
        a.findViewById(R.id.iv_stay_big_round).performClick();
        idle(0);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(logged("广告/广告没有准备好/病毒扫描"));
        assertEquals(shown, adPrefs().getInt("admob_show_count", 0));

        ShadowToast.reset();
        network(NetworkInfo.State.DISCONNECTED);
        a.findViewById(R.id.iv_stay_big_round).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void storedLockOpensLockScreensAndPrivateImageClearsRedDot() {
        // A stored password sends the lock tiles past the wizard to the lock screens themselves.
        app().getSharedPreferences("lock_settings", 0).edit().putString("lock_password", "1234").commit();
        app().getSharedPreferences("prefs_helper", 0).edit().putBoolean("new_photo_found", true).commit();
        MainActivity a = launch().get();
        a.findViewById(R.id.rl_app_lock).performClick();
        assertStarted(AppListActivity.class);
        a.findViewById(R.id.rl_private_image).performClick();
        assertStarted(PhotoVaultActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.new_photo_found).getVisibility());
        // A fresh launch also hides the dot, so opening the vault cleared the stored flag too.
        assertEquals(View.GONE, launch().get().findViewById(R.id.new_photo_found).getVisibility());
    }

    @Test
    public void menuVersionFeedbackFiveStarsAndPrivacy() throws Exception {
        MainActivity a = launch().get();
        ActionMenuView menu = a.findViewById(R.id.action_menu_view);
        menu.getMenu().performIdentifierAction(R.id.version, 0);
        assertEquals("Version 1.0", ShadowToast.getTextOfLatestToast());

        // Registered handlers stay in the package manager for the rest of the test, so later
        // intents can resolve to any earlier one.
        handler(Intent.ACTION_SENDTO, "mailto", "mail.app");
        menu.getMenu().performIdentifierAction(R.id.feedback, 0);
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Phone Care", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        handler(Intent.ACTION_VIEW, "https", "web.app");
        menu.getMenu().performIdentifierAction(R.id.give_us_five_stars, 0);
        // With only a browser registered, the rating link opens the web store page. Once a market
        // handler exists, it opens the market link instead.
        assertEquals(page("https://play.google.com/store/apps/", "menu_five"), nextUrl());
        handler(Intent.ACTION_VIEW, "market", "store.app");
        menu.getMenu().performIdentifierAction(R.id.give_us_five_stars, 0);
        assertEquals(page("market://", "menu_five"), nextUrl());

        menu.getMenu().performIdentifierAction(R.id.privacy_policy, 0);
        assertEquals("https://policy.example/privacy/", nextUrl());
    }

    @Test
    public void backAsksRatingUntilRatedDislikeCloses() {
        MainActivity a = launch().get();
        // Back shows the rating dialog instead of finishing until rated is set; Dislike sets rated
        // and closes both the dialog and the screen.
        a.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertFalse(a.isFinishing());
        rating.findViewById(R.id.tv_dislike).performClick();
        assertTrue(prefs().getBoolean("rated", false));
        assertFalse(rating.isShowing());
        assertTrue(a.isFinishing());

        MainActivity again = launch().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // No new dialog was created, so the second back finished without asking.
        assertSame(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void likeRatesAndOpensStorePageOrBrowser() throws Exception {
        MainActivity a = launch().get();
        handler(Intent.ACTION_VIEW, "https", "web.app");
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_like).performClick();
        assertTrue(prefs().getBoolean("rated", false));
        // Like opens the store page with the dialog referrer and keeps the screen open.
        assertEquals(page("https://play.google.com/store/apps/", "dialog_five"), nextUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());

        prefs().edit().putBoolean("rated", false).commit();
        handler(Intent.ACTION_VIEW, "market", "store.app");
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_like).performClick();
        assertEquals(page("market://", "dialog_five"), nextUrl());
        // With a market handler present, only the market intent is started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // AdMob units only, whatever the bundled default config holds
    private void admobOnly(int fullUnits) {
        // The two extra full IDs only matter when fullUnits is 2; the count field decides how many
        // are used.
        receiveOnlineConfig("banner_ids", "{\"admob\":\"b1\"}", "fb_full_ids", "{}", "fbn_full_ids", "{}",
                "admob_full_ids", "{\"count\":\"" + fullUnits + "\",\"id1\":\"f1,1\",\"id2\":\"f2,1\"}");
    }

    private ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Callers pass a remaining time that can be negative once setup has taken longer, so it is
     * clamped to zero.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, ms)));
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private SharedPreferences adPrefs() {
        return app().getSharedPreferences("ad_app_helper", 0);
    }

    /**
     * Searches the whole decor view, so views added outside the content layout, such as those of
     * the prompt dialog, are found too.
     */
    private View find(MainActivity a, int id) {
        return a.getWindow().getDecorView().findViewById(id);
    }

    private MenuItem smartItem(MainActivity a) {
        return ((ActionMenuView) a.findViewById(R.id.action_menu_view)).getMenu().findItem(R.id.smart_charge);
    }

    /**
     * A shaking icon is an action view with an endlessly repeating animation over the main_smart
     * drawable.
     */
    private void assertShaking(MenuItem item) {
        ImageView icon = (ImageView) item.getActionView();
        assertEquals(Animation.INFINITE, icon.getAnimation().getRepeatCount());
        assertEquals(R.drawable.main_smart, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * The closed state has no action view, only the main_smart_close icon.
     */
    private void assertClosedIcon(MenuItem item) {
        assertNull(item.getActionView());
        assertEquals(R.drawable.main_smart_close, shadowOf(item.getIcon()).getCreatedFromResId());
    }

    /**
     * Takes the next intent from the application's queue, so each call checks the following start
     * in order.
     */
    private Intent assertStarted(Class<?> screen) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private String nextUrl() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    private static String page(String store, String source) {
        // The referrer names the source that opened the store, so menu and dialog links can be
        // told apart.
        return store + "details?id=com.free.antivirus.booster&referrer=utm_source%3D" + source;
    }

    /**
     * Compares whole messages under the EventLogger tag, so a partial match does not count.
     */
    private boolean logged(String event) {
        return ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(item -> item.msg.equals(event));
    }

    private void network(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The DetailedState with the same name as the plain state is used, and the network is
        // reported as Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /**
     * Each call adds a new activity named after the package, with a DEFAULT filter for one action
     * and scheme, so implicit intents resolve to it.
     */
    private void handler(String action, String scheme, String pkg) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
