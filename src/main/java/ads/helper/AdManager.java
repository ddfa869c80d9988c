/*
 * Loads ad settings from the analytics service's online parameters, falling back to a bundled
 * asset when the online values are empty, then builds the AdMob and Facebook managers and picks
 * between them by weight whenever a banner, native or full-screen ad is asked for. start() must
 * run first, in the main process, because it alone creates config and prefs and the managers that
 * every other public method uses. Online updates reload config and post message 1000 to the
 * main-thread handler, which reapplies the per-network enable flags. Full-screen requests pass the
 * interval and daily caps, then post message 1001 or 1002 with a delay; showAd handles that
 * message and bumps per-network show counters in prefs that later requests read.
 */
package ads.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.ads.MyFrameLayout;
import com.bestgo.adsplugin.ads.WorkerService;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 广告帮助类入口：加载在线配置并按权重调度各平台广告的展示
 */
public class AdManager {

    /**
     * Set only by the first getInstance call, so the Context given on that call is the one every
     * later caller shares.
     */
    private static AdManager instance;
    private Context context;
    private String tag = "AdAppHelper";
    private boolean checkOnResume = true;
    private AdConfig config;
    private SharedPreferences prefs;
    private AdmobManager admobManager;
    private FacebookManager facebookManager;
    private MyFrameLayout bannerContainer;
    private MyFrameLayout nativeContainer;
    private MyFrameLayout[] nativeContainers;
    /**
     * Armed by onResume when it cannot show a full ad, and cleared by showFullAd and by closes of
     * event types 4, 7 and 8, so onResume shows at most one full ad per arm and close cycle.
     */
    protected boolean needsFullShow;
    private AdListener userListener;
    public static int sdkMode = 1;
    public static int loadTimeoutMs = 30000;
    public static boolean autoShowEnabled = true;
    /**
     * Public and static so a caller can install its own provider before getAdProvider lazily falls
     * back to DefaultAdProvider.
     */
    public static AdProvider provider;

    /**
     * Bound to the main looper, so manager rebuilds and every delayed full-ad show run on the UI
     * thread, whatever thread posted them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1000 comes from the online-config listener. A failure while rebuilding is
            // dropped, so the managers keep their previous flags.
            if (msg.what == 1000) {
                try {
                    setupAdManagers();
                } catch (Exception e) {
                    return;
                }
            } else if (msg.what == 1001) {
                showAd(-1);
            } else if (msg.what == 1002) {
                // showFullAdFor boxes the position into msg.obj, so this cast is only valid for
                // messages built there.
                int position = (Integer) msg.obj;
                showAd(position);
            }
        }
    };

    /**
     * Lazily creates the singleton. The context argument is ignored on every call after the first.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
            instance.context = context;
        }
        return instance;
    }

    /**
     * Copies the bundled config.xml asset into the app's shared_prefs directory as
     * ourdefault_game_config.xml, which is where Android stores a SharedPreferences file of that
     * name.
     */
    private void copyDefaultConfig() throws IOException {
        InputStream inputStream = context.getAssets().open("config.xml");
        // The shared_prefs folder may not exist yet on a fresh install, so the parent directories
        // are created before the stream is opened.
        String destFilePath = context.getApplicationInfo().dataDir
                + "/shared_prefs/ourdefault_game_config.xml";
        File destFile = new File(destFilePath);
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        OutputStream outputStream = new FileOutputStream(destFilePath);
        byte[] buffer = new byte[1024];
        int length = inputStream.read(buffer);
        // read returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
        // actually read, at most 1024.
        while (length > 0) {
            outputStream.write(buffer, 0, length);
            length = inputStream.read(buffer);
        }
        inputStream.close();
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Finds this process's name by matching its pid among the running processes. If no entry
     * matches, the name stays empty and nothing is initialised.
     */
    public void start() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
                break;
            }
        }
        // 只在主进程中初始化
        if (processName.equals(context.getPackageName())) {
            // config and prefs must exist before initAnalytics, because loadConfig writes into
            // config and reads the saved show counters from prefs. setupAdManagers comes after,
            // because it sizes containers and sets flags from the loaded values.
            config = new AdConfig();
            prefs = context.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE);
            initAnalytics();
            setupAdManagers();
            recordAliveTag(context);
            Intent intent = new Intent(context, WorkerService.class);
            context.startService(intent);
            // The worker service is started now and also handed to ServiceScheduler with an
            // interval of 60, so it is started again on that schedule.
            ServiceScheduler.schedule(context, WorkerService.class, 60);
        }
    }

    /**
     * Runs its body only while aliveTag is empty, so the install date is stored and logged once
     * per installation.
     */
    private void recordAliveTag(Context context) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String aliveTag = defaultPrefs.getString("aliveTag", "");
        Calendar calendar = Calendar.getInstance();
        // The calendar uses the fixed zone given here, not the device zone, so the day recorded
        // for an install does not depend on where the device is set.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT-8"));
        if (TextUtils.isEmpty(aliveTag)) {
            try {
                // If the package lookup throws, the calendar keeps the current time, so the tag
                // records today instead of the install day.
                calendar.setTimeInMillis(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).firstInstallTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calendar.MONTH counts from zero, hence the +1. The result is eight digits, year then
            // month then day, each zero-padded; month 0 becomes "01".
            String installDate = String.format(Locale.US, "%04d%02d%02d",
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE));
            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.putString("aliveTag", installDate);
            // Only the day of the month is stored here, not the full date.
            editor.putInt("last_alive_day", calendar.get(Calendar.DATE));
            editor.commit();
            getAdProvider().logEvent("存活记录", installDate);
        }
    }

    /**
     * Must be forwarded from the host Activity's onResume. It forwards to analytics and AdMob,
     * then may show a full ad when resume control is on.
     */
    public void onResume() {
        UMGameAgent.onResume(context);
        admobManager.onResume();
        if (config.resumeCtrl.exe == 1 && checkOnResume) {
            // The first resume after arming shows a full ad if any network has one ready.
            // Otherwise the flag is armed, so a later resume can show once an ad is ready.
            if (isAdAvailable() && needsFullShow) {
                showFullAd();
            } else {
                needsFullShow = true;
            }
        }
    }

    public void onPause() {
        UMGameAgent.onPause(context);
        admobManager.onPause();
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * Created on first use when no provider was installed through the static field.
     */
    public AdProvider getAdProvider() {
        if (provider == null) {
            provider = new DefaultAdProvider();
        }
        return provider;
    }

    /**
     * Starts analytics, seeds a default config when the online value is missing, loads config,
     * then asks for an online refresh whose result reloads config again.
     */
    private void initAnalytics() {
        UMGameAgent.init(context);
        UMGameAgent.setTraceSleepTime(false);
        UMGameAgent.setSessionContinueMillis(60000L);
        // An empty admob_full_ids value is used as the sign that no online config has arrived yet,
        // so the bundled default is copied in its place.
        if (TextUtils.isEmpty(UMGameAgent.getConfigParams(context, "admob_full_ids"))) {
            try {
                copyDefaultConfig();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // A failure while loading leaves config with whatever was assigned before the failing
            // step. start still goes on to build the managers.
            loadConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is attached after the refresh request. When data arrives, config is
        // reloaded on the callback's thread and the manager rebuild is posted to the main thread
        // as message 1000.
        UMGameAgent.updateOnlineConfig(context);
        UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject jsonObject) {
                try {
                    loadConfig();
                    handler.sendEmptyMessage(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies every setting from the named maps into config, then loads the saved show counters and
     * resets the daily counts when the day of the month has changed.
     */
    private void loadConfig() {
        // Each AdConfig.readMap key names one group of settings; getString and getInt supply the
        // given default when a key is missing.
        HashMap<String, String> bannerIdsMap =
                AdConfig.readMap(context, "banner_ids");
        config.bannerIds.admobId =
                AdConfig.getString(bannerIdsMap, "admob", "");
        config.bannerIds.fbId =
                AdConfig.getString(bannerIdsMap, "fb", "");

        HashMap<String, String> resumeCtrlMap =
                AdConfig.readMap(context, "resume_ctrl");
        config.resumeCtrl.exe =
                AdConfig.getInt(resumeCtrlMap, "exe", 0);

        int admobFullIndex = 0;
        HashMap<String, String> admobFullMap =
                AdConfig.readMap(context, "admob_full_ids");
        // Each unit list has a "count" entry and entries "id1" to "idN", each holding
        // "unitId,adType"; for example "abc,1" gives id "abc" and adType "1".
        config.admobFull.count =
                AdConfig.getInt(admobFullMap, "count", 0);
        // The units array is reallocated only for a positive count. With count 0 the array from an
        // earlier load stays as it was.
        if (config.admobFull.count > 0) {
            config.admobFull.units =
                    new AdConfig.AdUnit[config.admobFull.count];
        }
        while (admobFullIndex < config.admobFull.count) {
            // Entry keys are numbered from 1 while the array is numbered from 0, hence the +1.
            String unitValue =
                    AdConfig.getString(admobFullMap, "id" + (admobFullIndex + 1), "");
            try {
                config.admobFull.units[admobFullIndex] =
                        new AdConfig.AdUnit();
                // A value with no comma sets id and then throws on index 1. The exception is
                // caught, so the unit keeps that id and its default adType, and the loop goes on.
                config.admobFull.units[admobFullIndex].id =
                        unitValue.split(",")[0];
                config.admobFull.units[admobFullIndex].adType =
                        unitValue.split(",")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            admobFullIndex++;
        }

        // Same "count" and "idN" format as the AdMob full list, for Facebook full-screen units.
        int fbFullIndex = 0;
        HashMap<String, String> fbFullMap =
                AdConfig.readMap(context, "fb_full_ids");
        config.fbFull.count =
                AdConfig.getInt(fbFullMap, "count", 0);
        if (config.fbFull.count > 0) {
            config.fbFull.units =
                    new AdConfig.AdUnit[config.fbFull.count];
        }
        while (fbFullIndex < config.fbFull.count) {
            String unitValue =
                    AdConfig.getString(fbFullMap, "id" + (fbFullIndex + 1), "");
            try {
                config.fbFull.units[fbFullIndex] =
                        new AdConfig.AdUnit();
                config.fbFull.units[fbFullIndex].id =
                        unitValue.split(",")[0];
                config.fbFull.units[fbFullIndex].adType =
                        unitValue.split(",")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            fbFullIndex++;
        }

        // Same format again, for the fbn full-screen units.
        int fbnFullIndex = 0;
        HashMap<String, String> fbnFullMap =
                AdConfig.readMap(context, "fbn_full_ids");
        config.fbnFull.count =
                AdConfig.getInt(fbnFullMap, "count", 0);
        if (config.fbnFull.count > 0) {
            config.fbnFull.units =
                    new AdConfig.AdUnit[config.fbnFull.count];
        }
        while (fbnFullIndex < config.fbnFull.count) {
            String unitValue =
                    AdConfig.getString(fbnFullMap, "id" + (fbnFullIndex + 1), "");
            try {
                config.fbnFull.units[fbnFullIndex] =
                        new AdConfig.AdUnit();
                config.fbnFull.units[fbnFullIndex].id =
                        unitValue.split(",")[0];
                config.fbnFull.units[fbnFullIndex].adType =
                        unitValue.split(",")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            fbnFullIndex++;
        }

        // Same format, for fbn banner units.
        int fbnBannerIndex = 0;
        HashMap<String, String> fbnBannerMap =
                AdConfig.readMap(context, "fbn_banner_ids");
        config.fbnBanner.count =
                AdConfig.getInt(fbnBannerMap, "count", 0);
        if (config.fbnBanner.count > 0) {
            config.fbnBanner.units =
                    new AdConfig.AdUnit[config.fbnBanner.count];
        }
        while (fbnBannerIndex < config.fbnBanner.count) {
            String unitValue =
                    AdConfig.getString(fbnBannerMap, "id" + (fbnBannerIndex + 1), "");
            try {
                config.fbnBanner.units[fbnBannerIndex] =
                        new AdConfig.AdUnit();
                config.fbnBanner.units[fbnBannerIndex].id =
                        unitValue.split(",")[0];
                config.fbnBanner.units[fbnBannerIndex].adType =
                        unitValue.split(",")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            fbnBannerIndex++;
        }

        // Same format, for AdMob native units; native_size below adds their width and height.
        int admobNativeIndex = 0;
        HashMap<String, String> admobNativeMap =
                AdConfig.readMap(context, "admob_native_ids");
        config.admobNative.count =
                AdConfig.getInt(admobNativeMap, "count", 0);
        if (config.admobNative.count > 0) {
            config.admobNative.units =
                    new AdConfig.AdUnit[config.admobNative.count];
        }
        while (admobNativeIndex < config.admobNative.count) {
            String unitValue =
                    AdConfig.getString(admobNativeMap, "id" + (admobNativeIndex + 1), "");
            try {
                config.admobNative.units[admobNativeIndex] =
                        new AdConfig.AdUnit();
                config.admobNative.units[admobNativeIndex].id =
                        unitValue.split(",")[0];
                config.admobNative.units[admobNativeIndex].adType =
                        unitValue.split(",")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            admobNativeIndex++;
        }

        // Same format, for AdMob banner-native units.
        int admobBannerNativeIndex = 0;
        HashMap<String, String> admobBannerNativeMap =
                AdConfig.readMap(context, "admob_banner_native_ids");
        config.admobBannerNative.count =
                AdConfig.getInt(admobBannerNativeMap, "count", 0);
        if (config.admobBannerNative.count > 0) {
            config.admobBannerNative.units =
                    new AdConfig.AdUnit[config.admobBannerNative.count];
        }
        while (admobBannerNativeIndex < config.admobBannerNative.count) {
            String unitValue =
                    AdConfig.getString(admobBannerNativeMap, "id" + (admobBannerNativeIndex + 1), "");
            try {
                config.admobBannerNative.units[admobBannerNativeIndex] =
                        new AdConfig.AdUnit();
                config.admobBannerNative.units[admobBannerNativeIndex].id =
                        unitValue.split(",")[0];
                config.admobBannerNative.units[admobBannerNativeIndex].adType =
                        unitValue.split(",")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            admobBannerNativeIndex++;
        }

        // Same format, for Facebook native units, which share the native_size entries with AdMob.
        int fbNativeIndex = 0;
        HashMap<String, String> fbNativeMap =
                AdConfig.readMap(context, "fb_native_ids");
        config.fbNative.count =
                AdConfig.getInt(fbNativeMap, "count", 0);
        if (config.fbNative.count > 0) {
            config.fbNative.units =
                    new AdConfig.AdUnit[config.fbNative.count];
        }
        while (fbNativeIndex < config.fbNative.count) {
            String unitValue =
                    AdConfig.getString(fbNativeMap, "id" + (fbNativeIndex + 1), "");
            try {
                config.fbNative.units[fbNativeIndex] =
                        new AdConfig.AdUnit();
                config.fbNative.units[fbNativeIndex].id =
                        unitValue.split(",")[0];
                config.fbNative.units[fbNativeIndex].adType =
                        unitValue.split(",")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            fbNativeIndex++;
        }

        // Each "idN" entry here is "width,height"; for example "320,250" sets width 320 and height
        // 250 on native unit N-1 of both AdMob and Facebook.
        HashMap<String, String> nativeSizeMap =
                AdConfig.readMap(context, "native_size");
        int nativeSizeCount =
                AdConfig.getInt(nativeSizeMap, "count", 0);
        for (int i = 0; i < nativeSizeCount; i++) {
            String[] sizes = AdConfig.getString(
                    nativeSizeMap, "id" + (i + 1), "").split(",");
            // parseInt and the sizes[1] index are not guarded. A bad entry throws out of
            // loadConfig to its callers, so every setting read after this point keeps its previous
            // value for that load.
            int w = Integer.parseInt(sizes[0]);
            int h = Integer.parseInt(sizes[1]);
            // A size applies only to native units that exist, so there can be more sizes than
            // units on either network.
            if (i < config.admobNative.count) {
                config.admobNative.units[i].width = w;
                config.admobNative.units[i].height = h;
            }
            if (i < config.fbNative.count) {
                config.fbNative.units[i].width = w;
                config.fbNative.units[i].height = h;
            }
        }

        // Each ctrl group has an exe switch and per-network weights. A network is enabled only
        // when exe is 1 and its weight is positive, and the weights drive the random picks in the
        // show methods.
        HashMap<String, String> ngsCtrlMap =
                AdConfig.readMap(context, "ngs_ctrl");
        config.ngsCtrl.exe =
                AdConfig.getInt(ngsCtrlMap, "exe", 1);
        config.ngsCtrl.admob =
                AdConfig.getInt(ngsCtrlMap, "admob", 100);
        config.ngsCtrl.facebook =
                AdConfig.getInt(ngsCtrlMap, "facebook", 100);
        config.ngsCtrl.fbn =
                AdConfig.getInt(ngsCtrlMap, "fbn", 100);

        HashMap<String, String> bannerCtrlMap =
                AdConfig.readMap(context, "banner_ctrl");
        config.bannerCtrl.exe =
                AdConfig.getInt(bannerCtrlMap, "exe", 1);
        config.bannerCtrl.admob =
                AdConfig.getInt(bannerCtrlMap, "admob", 100);
        config.bannerCtrl.facebook =
                AdConfig.getInt(bannerCtrlMap, "facebook", 100);
        config.bannerCtrl.fbn =
                AdConfig.getInt(bannerCtrlMap, "fbn", 100);

        HashMap<String, String> nativeCtrlMap =
                AdConfig.readMap(context, "native_ctrl");
        config.nativeCtrl.exe =
                AdConfig.getInt(nativeCtrlMap, "exe", 1);
        config.nativeCtrl.admob =
                AdConfig.getInt(nativeCtrlMap, "admob", 100);
        config.nativeCtrl.facebook =
                AdConfig.getInt(nativeCtrlMap, "facebook", 100);
        config.nativeCtrl.admobEn =
                AdConfig.getInt(nativeCtrlMap, "admob_en", 100);

        // Frequency caps default to no interval and 1000 shows a day, so with defaults only the
        // daily count can block an ad.
        HashMap<String, String> adCountCtrlMap =
                AdConfig.readMap(context, "ad_count_ctrl");
        config.adCountCtrl.exe =
                AdConfig.getInt(adCountCtrlMap, "exe", 1);
        // Intervals are compared with differences of System.currentTimeMillis, so they are in
        // milliseconds.
        config.adCountCtrl.fullInterval =
                AdConfig.getInt(adCountCtrlMap, "full_interval", 0);
        config.adCountCtrl.fullCount =
                AdConfig.getInt(adCountCtrlMap, "full_count", 1000);
        config.adCountCtrl.bannerInterval =
                AdConfig.getInt(adCountCtrlMap, "banner_interval", 0);
        config.adCountCtrl.bannerCount =
                AdConfig.getInt(adCountCtrlMap, "banner_count", 1000);
        config.adCountCtrl.nativeInterval =
                AdConfig.getInt(adCountCtrlMap, "native_interval", 0);
        config.adCountCtrl.nativeCount =
                AdConfig.getInt(adCountCtrlMap, "native_count", 1000);

        // adDelay is the upper bound, in milliseconds, of the random delay before a full ad when
        // neither order rule applies.
        HashMap<String, String> adCtrlMap =
                AdConfig.readMap(context, "ad_ctrl");
        config.adCtrl.adDelay =
                AdConfig.getInt(adCtrlMap, "ad_delay", 0);
        // ngsorder controls Facebook full-ad timing and ngsorder:admob controls AdMob timing. Both
        // are parsed by parseOrderConfig.
        parseOrderConfig(config.adCtrl.ngsOrder,
                AdConfig.getString(adCtrlMap, "ngsorder", ""));
        parseOrderConfig(config.adCtrl.admobOrder,
                AdConfig.getString(adCtrlMap, "ngsorder:admob", ""));
        config.adCtrl.bannerClick =
                AdConfig.getInt(adCtrlMap, "banner_click", 100);
        config.adCtrl.ngsClick =
                AdConfig.getInt(adCtrlMap, "ngs_click", 100);
        config.adCtrl.nativeClick =
                AdConfig.getInt(adCtrlMap, "native_click", 100);
        config.adCtrl.homeDelayTime =
                AdConfig.getInt(adCtrlMap, "home_delay_time", 5000);
        config.adCtrl.enableIndexNgs =
                AdConfig.getInt(adCtrlMap, "enable_index_ngs", 1);
        config.adCtrl.maxAutoLoadCount =
                AdConfig.getInt(adCtrlMap, "max_auto_load_count", 0);

        // Saved counters are loaded back into config after each settings load, so a reload never
        // loses the shows already counted today.
        config.adCountCtrl.lastDay =
                prefs.getInt("last_day", 0);
        config.adCountCtrl.lastFullShowTime =
                prefs.getLong("last_full_show_time", 0L);
        config.adCountCtrl.fullShowCount =
                prefs.getInt("last_full_show_count", 0);
        config.adCountCtrl.lastBannerShowTime =
                prefs.getLong("last_banner_show_time", 0L);
        config.adCountCtrl.bannerShowCount =
                prefs.getInt("last_banner_show_count", 0);
        config.adCountCtrl.lastNativeShowTime =
                prefs.getLong("last_native_show_time", 0L);
        config.adCountCtrl.nativeShowCount =
                prefs.getInt("last_native_show_count", 0);

        // 跨天后清零当日展示次数
        if (config.adCountCtrl.lastDay !=
                Calendar.getInstance().get(Calendar.DATE)) {
            // Runs when the stored day of month differs from today's. It stores today's day and
            // zeroes all three daily counts in memory and in prefs; the last-show times are kept,
            // so intervals still apply across the change.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("last_day",
                    Calendar.getInstance().get(Calendar.DATE));
            config.adCountCtrl.fullShowCount = 0;
            config.adCountCtrl.bannerShowCount = 0;
            config.adCountCtrl.nativeShowCount = 0;
            editor.putInt("last_full_show_count", 0);
            editor.putInt("last_banner_show_count", 0);
            editor.putInt("last_native_show_count", 0);
            editor.commit();
        }
    }

    /**
     * Reads '|'-separated parts such as "before:3|adt:2000|adtype=1", which sets before 3, adt
     * 2000 and adType 1.
     */
    private void parseOrderConfig(AdConfig.AdUnitGroup.OrderConfig orderConfig, String value) {
        // An empty value splits into a single empty part that matches nothing, so orderConfig
        // keeps its existing fields.
        String[] parts = value.split("\\|");
        for (String part : parts) {
            // Parts are matched with contains, not a prefix test. A number that fails to parse is
            // ignored and the field keeps its previous value.
            if (part.contains("before:")) {
                String before = part.replace("before:", "");
                try {
                    orderConfig.before = Integer.parseInt(before);
                } catch (Exception e) {
                }
            } else if (part.contains("adt:")) {
                String adt = part.replace("adt:", "");
                try {
                    orderConfig.adt = Integer.parseInt(adt);
                } catch (Exception e) {
                }
            } else if (part.contains("adtype=")) {
                String type = part.replace("adtype=", "");
                try {
                    orderConfig.adType = Integer.parseInt(type);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Safe to call again: containers and managers are created once, and later calls only reapply
     * enable flags and refresh the existing managers.
     */
    private void setupAdManagers() {
        if (bannerContainer == null) {
            bannerContainer = new MyFrameLayout(context);
        }
        if (nativeContainer == null) {
            nativeContainer = new MyFrameLayout(context);
        }
        // The per-position native containers are sized by the larger native count at the first
        // call only. A later config with more units does not grow the array.
        if (nativeContainers == null) {
            int maxNative = Math.max(config.admobNative.count, config.fbNative.count);
            nativeContainers = new MyFrameLayout[maxNative];
            for (int i = 0; i < maxNative; i++) {
                nativeContainers[i] = new MyFrameLayout(context);
            }
        }
        // On first creation the flags are only set. The else branch below sets the same flags and
        // then calls refresh so the changes take effect.
        if (admobManager == null) {
            admobManager = new AdmobManager(context);
            admobManager.setBannerEnabled(config.bannerCtrl.exe == 1
                    && config.bannerCtrl.admob > 0);
            admobManager.setNativeEnabled(config.nativeCtrl.exe == 1
                    && config.nativeCtrl.admob > 0);
            admobManager.setNativeEnEnabled(config.nativeCtrl.exe == 1
                    && config.nativeCtrl.admobEn > 0);
            admobManager.setFullEnabled(config.ngsCtrl.exe == 1
                    && config.ngsCtrl.admob > 0);
        } else {
            admobManager.setBannerEnabled(config.bannerCtrl.exe == 1
                    && config.bannerCtrl.admob > 0);
            admobManager.setNativeEnabled(config.nativeCtrl.exe == 1
                    && config.nativeCtrl.admob > 0);
            admobManager.setNativeEnEnabled(config.nativeCtrl.exe == 1
                    && config.nativeCtrl.admobEn > 0);
            admobManager.setFullEnabled(config.ngsCtrl.exe == 1
                    && config.ngsCtrl.admob > 0);
            admobManager.refresh();
        }

        if (facebookManager == null) {
            facebookManager = new FacebookManager(context);
            facebookManager.setBannerEnabled(config.bannerCtrl.exe == 1
                    && config.bannerCtrl.facebook > 0);
            facebookManager.setNativeEnabled(config.nativeCtrl.exe == 1
                    && config.nativeCtrl.facebook > 0);
            facebookManager.setFullEnabled(config.ngsCtrl.exe == 1
                    && config.ngsCtrl.facebook > 0);
            facebookManager.setFullNEnabled(config.ngsCtrl.exe == 1
                    && config.ngsCtrl.fbn > 0);
            facebookManager.setBannerNEnabled(config.bannerCtrl.exe == 1
                    && config.bannerCtrl.fbn > 0);
        } else {
            facebookManager.setBannerEnabled(config.bannerCtrl.exe == 1
                    && config.bannerCtrl.facebook > 0);
            facebookManager.setNativeEnabled(config.nativeCtrl.exe == 1
                    && config.nativeCtrl.facebook > 0);
            facebookManager.setFullEnabled(config.ngsCtrl.exe == 1
                    && config.ngsCtrl.facebook > 0);
            facebookManager.setFullNEnabled(config.ngsCtrl.exe == 1
                    && config.ngsCtrl.fbn > 0);
            facebookManager.setBannerNEnabled(config.bannerCtrl.exe == 1
                    && config.bannerCtrl.fbn > 0);
            facebookManager.refresh();
        }

        // The listener is attached on every call, so both managers report through adListener after
        // each rebuild.
        admobManager.setListener(adListener);
        facebookManager.setListener(adListener);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Forwards load, show and close events to the user listener when one is set. A close of type
     * 4, 7 or 8 also clears needsFullShow on the singleton first.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded(AdEvent event) {
            if (userListener != null) {
                userListener.onAdLoaded(event);
            }
        }

        @Override
        public void onAdShown(AdEvent event) {
            if (userListener != null) {
                userListener.onAdShown(event);
            }
        }

        @Override
        public void onAdClosed(AdEvent event) {
            switch (event.getType()) {
                case 4:
                case 7:
                case 8:
                    getInstance(context).needsFullShow = false;
                    break;
            }
            if (userListener != null) {
                userListener.onAdClosed(event);
            }
        }
    };

    /**
     * Returns null when the banner cap blocks a show; otherwise returns the shared banner
     * container, which may be empty.
     */
    public View getBannerView() {
        // When the cap is on, time and count are recorded before a network is picked, so a call
        // that ends with an empty container still uses up one show. Example: bannerInterval 60000
        // and a last show 30000 ms ago gives null.
        if (config.adCountCtrl.exe == 1) {
            long now = System.currentTimeMillis();
            if (now - config.adCountCtrl.lastBannerShowTime < config.adCountCtrl.bannerInterval
                    || config.adCountCtrl.bannerShowCount >= config.adCountCtrl.bannerCount) {
                return null;
            }
            SharedPreferences.Editor editor = prefs.edit();
            config.adCountCtrl.lastBannerShowTime = now;
            config.adCountCtrl.bannerShowCount++;
            editor.putLong("last_banner_show_time", config.adCountCtrl.lastBannerShowTime);
            editor.putInt("last_banner_show_count", config.adCountCtrl.bannerShowCount);
            editor.commit();
        }
        // The sum of the weights is raised to at least 100, so low weights leave part of the range
        // to the fallback branches.
        int total = config.bannerCtrl.facebook + config.bannerCtrl.admob + config.bannerCtrl.fbn;
        if (total < 100) {
            total = 100;
        }
        // Worked example: facebook 10, admob 20 and fbn 0 make total 100. A rand of 30 or more
        // with an fbn banner ready takes fbn. Otherwise a rand of 20 or less, or above 80, takes
        // AdMob, and a rand such as 50 takes Facebook if its banner is ready.
        int rand = new Random().nextInt(total);
        View banner;
        // With the defaults of 100 each, total is 300. Any rand that does not take fbn is either
        // at most 100 or above 100, so it falls to AdMob.
        if (rand >= config.bannerCtrl.facebook + config.bannerCtrl.admob && facebookManager.getBannerNative()) {
            banner = facebookManager.getBannerNativeView();
        } else if (rand <= config.bannerCtrl.admob
                || rand > total - config.bannerCtrl.admob - config.bannerCtrl.fbn
                || !facebookManager.isBannerReady()) {
            banner = admobManager.getBanner();
        } else {
            banner = facebookManager.getBanner();
        }
        // The container is detached from any earlier parent and cleared, so the caller can add the
        // same object to a new layout without an existing-parent error.
        ViewGroup parent = (ViewGroup) bannerContainer.getParent();
        if (parent != null) {
            parent.removeView(bannerContainer);
        }
        bannerContainer.removeAllViews();
        if (banner != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            bannerContainer.addView(banner, lp);
        }
        // The container is returned even when no banner view was obtained.
        return bannerContainer;
    }

    /**
     * Same cap and weighted pick as getBannerView, but for native views: the top slice goes to the
     * AdMob native when it is ready, the middle slice to the AdMob native-en view, and otherwise
     * to the Facebook native.
     */
    public View getNativeView() {
        if (config.adCountCtrl.exe == 1) {
            long now = System.currentTimeMillis();
            if (now - config.adCountCtrl.lastNativeShowTime < config.adCountCtrl.nativeInterval
                    || config.adCountCtrl.nativeShowCount >= config.adCountCtrl.nativeCount) {
                return null;
            }
            SharedPreferences.Editor editor = prefs.edit();
            config.adCountCtrl.lastNativeShowTime = now;
            config.adCountCtrl.nativeShowCount++;
            editor.putLong("last_native_show_time", config.adCountCtrl.lastNativeShowTime);
            editor.putInt("last_native_show_count", config.adCountCtrl.nativeShowCount);
            editor.commit();
        }
        // Weights facebook, admob and admobEn, with a floor of 100. With the defaults total is
        // 300, and a rand of 200 or more with an AdMob native ready takes getNative.
        int total = config.nativeCtrl.facebook + config.nativeCtrl.admob + config.nativeCtrl.admobEn;
        if (total < 100) {
            total = 100;
        }
        int rand = new Random().nextInt(total);
        View nativeView;
        // Note the order: the first branch checks AdMob native readiness, while the weight below
        // it is the Facebook one.
        if (rand >= config.nativeCtrl.facebook + config.nativeCtrl.admob && admobManager.isNativeReady()) {
            nativeView = admobManager.getNative();
        } else if (rand <= config.nativeCtrl.admob
                || rand > total - config.nativeCtrl.admob - config.nativeCtrl.admobEn
                || !facebookManager.isNativeReady()) {
            nativeView = admobManager.getNativeEn();
        } else {
            nativeView = facebookManager.getNative();
        }
        ViewGroup parent = (ViewGroup) nativeContainer.getParent();
        if (parent != null) {
            parent.removeView(nativeContainer);
        }
        nativeContainer.removeAllViews();
        if (nativeView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            nativeContainer.addView(nativeView, lp);
        }
        return nativeContainer;
    }

    /**
     * True when any of the three full-screen sources has an ad loaded.
     */
    public boolean isAdAvailable() {
        return facebookManager.isFullReady()
                || admobManager.isFullReady()
                || facebookManager.isFullNReady();
    }

    /**
     * The per-position check is used only when enable_index_ngs is 1; otherwise any ready full ad
     * counts.
     */
    public boolean isReadyFor(int position) {
        if (config.adCtrl.enableIndexNgs == 1) {
            return facebookManager.isFullReadyFor(position)
                    || admobManager.isFullReadyFor(position)
                    || facebookManager.isFullNReadyFor(position);
        }
        return isAdAvailable();
    }

    /**
     * Applies the full-ad cap, then schedules message 1001. The handler later calls showAd(-1),
     * which checks readiness again at show time.
     */
    public void showFullAd() {
        // Cleared even when the cap returns early, so onResume will not retry before it is armed
        // again.
        needsFullShow = false;
        if (config.adCountCtrl.exe == 1) {
            long now = System.currentTimeMillis();
            if (now - config.adCountCtrl.lastFullShowTime < config.adCountCtrl.fullInterval
                    || config.adCountCtrl.fullShowCount >= config.adCountCtrl.fullCount) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            config.adCountCtrl.lastFullShowTime = now;
            config.adCountCtrl.fullShowCount++;
            editor.putLong("last_full_show_time", config.adCountCtrl.lastFullShowTime);
            editor.putInt("last_full_show_count", config.adCountCtrl.fullShowCount);
            editor.commit();
        }
        // The delay is random in [0, bound), so a bound of 2000 gives between 0 and 1999 ms.
        int delay = 0;
        Random rng = new Random();
        // Facebook timing applies only when its order adType is 1 and a Facebook full or fbn ad is
        // ready. Example: before 3 with 2 fbn shows and 1 Facebook show gives 3, so no delay; a
        // fourth show brings in the adt delay.
        if (config.adCtrl.ngsOrder.adType == 1
                && (facebookManager.isFullNReady() || facebookManager.isFullReady())) {
            int fbnShowCount = prefs.getInt("fbn_show_count", 0);
            int facebookShowCount = prefs.getInt("facebook_show_count", 0);
            if (config.adCtrl.ngsOrder.before >= fbnShowCount + facebookShowCount) {
                handler.sendEmptyMessageDelayed(1001, 0L);
            } else {
                if (config.adCtrl.ngsOrder.adt > 0) {
                    delay = rng.nextInt(config.adCtrl.ngsOrder.adt);
                }
                handler.sendEmptyMessageDelayed(1001, delay);
            }
        } else if (config.adCtrl.admobOrder.adType == 1
                && admobManager.isFullReady()) {
            // AdMob timing works the same way, compared against the AdMob show count that showAd
            // stores.
            int admobShowCount = prefs.getInt("admob_show_count", 0);
            if (config.adCtrl.admobOrder.before >= admobShowCount) {
                handler.sendEmptyMessageDelayed(1001, 0L);
            } else {
                if (config.adCtrl.admobOrder.adt > 0) {
                    delay = rng.nextInt(config.adCtrl.admobOrder.adt);
                }
                handler.sendEmptyMessageDelayed(1001, delay);
            }
        } else {
            // With adDelay 0 the message is posted with no delay.
            if (config.adCtrl.adDelay > 0) {
                delay = rng.nextInt(config.adCtrl.adDelay);
            }
            handler.sendEmptyMessageDelayed(1001, delay);
        }
    }

    /**
     * Same as showFullAd, but readiness is checked per position and the position travels in
     * message 1002. When enable_index_ngs is not 1, it falls back to showFullAd with no position.
     */
    public void showFullAdFor(int position) {
        if (config.adCtrl.enableIndexNgs != 1) {
            showFullAd();
            return;
        }
        needsFullShow = false;
        if (config.adCountCtrl.exe == 1) {
            long now = System.currentTimeMillis();
            if (now - config.adCountCtrl.lastFullShowTime < config.adCountCtrl.fullInterval
                    || config.adCountCtrl.fullShowCount >= config.adCountCtrl.fullCount) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            config.adCountCtrl.lastFullShowTime = now;
            config.adCountCtrl.fullShowCount++;
            editor.putLong("last_full_show_time", config.adCountCtrl.lastFullShowTime);
            editor.putInt("last_full_show_count", config.adCountCtrl.fullShowCount);
            editor.commit();
        }
        int delay = 0;
        Random rng = new Random();
        if (config.adCtrl.ngsOrder.adType == 1
                && (facebookManager.isFullNReadyFor(position) || facebookManager.isFullReadyFor(position))) {
            int fbnShowCount = prefs.getInt("fbn_show_count", 0);
            int facebookShowCount = prefs.getInt("facebook_show_count", 0);
            if (config.adCtrl.ngsOrder.before >= fbnShowCount + facebookShowCount) {
                // obtainMessage boxes position into msg.obj, which the handler unboxes for showAd.
                handler.sendMessageDelayed(handler.obtainMessage(1002, position), 0L);
            } else {
                if (config.adCtrl.ngsOrder.adt > 0) {
                    delay = rng.nextInt(config.adCtrl.ngsOrder.adt);
                }
                handler.sendMessageDelayed(handler.obtainMessage(1002, position), delay);
            }
        } else if (config.adCtrl.admobOrder.adType == 1
                && admobManager.isFullReadyFor(position)) {
            int admobShowCount = prefs.getInt("admob_show_count", 0);
            if (config.adCtrl.admobOrder.before >= admobShowCount) {
                handler.sendMessageDelayed(handler.obtainMessage(1002, position), 0L);
            } else {
                if (config.adCtrl.admobOrder.adt > 0) {
                    delay = rng.nextInt(config.adCtrl.admobOrder.adt);
                }
                handler.sendMessageDelayed(handler.obtainMessage(1002, position), delay);
            }
        } else {
            if (config.adCtrl.adDelay > 0) {
                delay = rng.nextInt(config.adCtrl.adDelay);
            }
            handler.sendMessageDelayed(handler.obtainMessage(1002, position), delay);
        }
    }

    // position 为 -1 时展示默认全屏广告，否则展示指定位置的广告
    private void showAd(int position) {
        // The weighted pick uses the ngs weights facebook, admob and fbn with the same floor of
        // 100. Position -1 uses each manager's default full ad, and other values use its
        // per-position methods.
        int total = config.ngsCtrl.facebook + config.ngsCtrl.admob + config.ngsCtrl.fbn;
        if (total < 100) {
            total = 100;
        }
        int rand = new Random().nextInt(total);
        int fbnShowCount;
        int facebookShowCount;
        int admobShowCount;
        // Top slice: an fbn ad that is ready is shown and fbn_show_count is bumped.
        if (rand >= config.ngsCtrl.facebook + config.ngsCtrl.admob
                && (position == -1 ? facebookManager.isFullNReady() : facebookManager.isFullNReadyFor(position))) {
            if (position == -1) {
                facebookManager.showFullN();
            } else {
                facebookManager.showFullNFor(position);
            }
            // Counters are saved with apply, which writes asynchronously; showFullAd reads them
            // for its before thresholds.
            fbnShowCount = prefs.getInt("fbn_show_count", 0);
            prefs.edit().putInt("fbn_show_count", fbnShowCount + 1).apply();
        } else if (rand <= config.ngsCtrl.admob
                || rand > total - config.ngsCtrl.admob - config.ngsCtrl.fbn
                || !(position == -1 ? facebookManager.isFullReady() : facebookManager.isFullReadyFor(position))) {
            // Fallback chain, entered when rand lands in the AdMob ranges or no Facebook full ad
            // is ready: AdMob, then Facebook, then fbn, with each shown only if ready. With
            // defaults, a rand of 150 passes the check above 100 and enters here.
            if (position == -1) {
                if (admobManager.isFullReady()) {
                    admobManager.showFull();
                    admobShowCount = prefs.getInt("admob_show_count", 0);
                    prefs.edit().putInt("admob_show_count", admobShowCount + 1).apply();
                    return;
                }
            } else if (admobManager.isFullReadyFor(position)) {
                admobManager.showFullFor(position);
                admobShowCount = prefs.getInt("admob_show_count", 0);
                prefs.edit().putInt("admob_show_count", admobShowCount + 1).apply();
                return;
            }
            // Reached only when AdMob had nothing ready for this position.
            if (position == -1) {
                if (facebookManager.isFullReady()) {
                    facebookManager.showFull();
                    facebookShowCount = prefs.getInt("facebook_show_count", 0);
                    prefs.edit().putInt("facebook_show_count", facebookShowCount + 1).apply();
                    return;
                }
            } else if (facebookManager.isFullReadyFor(position)) {
                facebookManager.showFullFor(position);
                facebookShowCount = prefs.getInt("facebook_show_count", 0);
                prefs.edit().putInt("facebook_show_count", facebookShowCount + 1).apply();
                return;
            }
            if (position == -1) {
                if (facebookManager.isFullNReady()) {
                    facebookManager.showFullN();
                    fbnShowCount = prefs.getInt("fbn_show_count", 0);
                    prefs.edit().putInt("fbn_show_count", fbnShowCount + 1).apply();
                    return;
                }
            } else if (facebookManager.isFullNReadyFor(position)) {
                facebookManager.showFullNFor(position);
                fbnShowCount = prefs.getInt("fbn_show_count", 0);
                prefs.edit().putInt("fbn_show_count", fbnShowCount + 1).apply();
                return;
            }
            // When no source is ready, every network's pending request for this position is
            // cancelled, and -1 is passed through unchanged.
            cancelAd(position);
        } else {
            // Remaining slice. Example: facebook 60, admob 20 and fbn 20 give total 100; a rand of
            // 50 is below 80, above 20 and not above 60, and reaches here only when a Facebook
            // full ad is ready.
            if (position == -1) {
                facebookManager.showFull();
            } else {
                facebookManager.showFullFor(position);
            }
            facebookShowCount = prefs.getInt("facebook_show_count", 0);
            prefs.edit().putInt("facebook_show_count", facebookShowCount + 1).apply();
        }
    }

    /**
     * Delegates teardown to both managers, so it needs start to have created them.
     */
    public void destroy() {
        admobManager.destroy();
        facebookManager.destroyNative();
        facebookManager.destroyNativeEn();
    }

    /**
     * Requests AdMob full and native ads, then Facebook ads. It needs the managers built by start.
     */
    public void load() {
        admobManager.load();
        admobManager.loadNative();
        facebookManager.load();
    }

    /**
     * Releases AdMob and both Facebook native kinds. Like destroy, it needs the managers created
     * by start.
     */
    public void release() {
        admobManager.release();
        facebookManager.releaseNative();
        facebookManager.releaseNativeEn();
    }

    /**
     * Cancels AdMob requests and the Facebook full and native requests tied to this position.
     */
    public void cancelAd(int position) {
        admobManager.cancel(position);
        facebookManager.cancelFullFor(position);
        facebookManager.cancelNativeFor(position);
    }
}
