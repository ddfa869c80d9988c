/*
 * Holds the ad settings as public fields grouped into small nested records: unit ids, on switches,
 * network weights, show intervals and caps, and show order. Every group is created with the
 * object, so it is never null when read. The static helpers read one config key as a flat map of
 * strings. They prefer the analytics SDK's online parameters and fall back to the stored default
 * preferences. They then turn single entries into a string or an int, with a default for anything
 * missing.
 */
package ads.helper;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The ad configuration that AdManager loads from the online config (or the bundled default)
 * and reads when it sets up and schedules the ad networks.
 */
public class AdConfig {

    /**
     * The groups exist from construction, while their numeric fields start at 0 and their strings
     * at null until something assigns them.
     */
    public BannerIds bannerIds = new BannerIds();
    public ResumeCtrl resumeCtrl = new ResumeCtrl();
    public AdUnitGroup admobFull = new AdUnitGroup();
    public AdUnitGroup fbFull = new AdUnitGroup();
    public AdUnitGroup fbnFull = new AdUnitGroup();
    public AdUnitGroup fbnBanner = new AdUnitGroup();
    public AdUnitGroup admobNative = new AdUnitGroup();
    public AdUnitGroup admobBannerNative = new AdUnitGroup();
    public AdUnitGroup fbNative = new AdUnitGroup();
    public NetworkCtrl ngsCtrl = new NetworkCtrl();
    public NetworkCtrl bannerCtrl = new NetworkCtrl();
    public NativeCtrl nativeCtrl = new NativeCtrl();
    public AdCountCtrl adCountCtrl = new AdCountCtrl();
    public AdCtrl adCtrl = new AdCtrl();

    /** Banner unit ids of the two networks. */
    public static class BannerIds {
        public String admobId;
        public String fbId;
    }

    /** Whether a resume may show a full-screen ad (exe 1). */
    public static class ResumeCtrl {
        public int exe;
    }

    /** The configured units of one placement of one network. */
    public static class AdUnitGroup {
        public int count;
        /**
         * Null until assigned, unlike the group objects that hold it.
         */
        public AdUnit[] units;

        /** Show order of a network's full-screen ads: "before:N|adt:M|adtype=K". */
        public static class OrderConfig {
            public int before;
            public int adt;
            public int adType;
        }
    }

    /** One ad unit: its id, type and, for natives, its size. */
    public static class AdUnit {
        public String id;
        public String adType;
        public int width;
        public int height;
    }

    /** On switch and network weights of the full-screen and banner ads. */
    public static class NetworkCtrl {
        public int exe;
        public int admob;
        public int facebook;
        public int fbn;
    }

    /** On switch and network weights of the native ads. */
    public static class NativeCtrl {
        public int exe;
        public int admob;
        public int facebook;
        public int admobEn;
    }

    /** Intervals and daily caps of the shows, with the counters kept for them. */
    public static class AdCountCtrl {
        public int exe;
        public int fullInterval;
        public int fullCount;
        public int bannerInterval;
        public int bannerCount;
        public int nativeInterval;
        public int nativeCount;
        public int lastDay;
        public int fullShowCount;
        public int bannerShowCount;
        public int nativeShowCount;
        public long lastFullShowTime;
        public long lastBannerShowTime;
        public long lastNativeShowTime;
    }

    /** Delays, click rates and show order of the ads. */
    public static class AdCtrl {
        public int adDelay;
        public int bannerClick;
        public int ngsClick;
        public int nativeClick;
        public int homeDelayTime;
        public int enableIndexNgs;
        public int maxAutoLoadCount;
        /**
         * Both orders are created here, so an order that is never set reads as before 0, adt 0 and
         * adType 0.
         */
        public AdUnitGroup.OrderConfig ngsOrder = new AdUnitGroup.OrderConfig();
        public AdUnitGroup.OrderConfig admobOrder = new AdUnitGroup.OrderConfig();
    }

    /**
     * The key's JSON object as a map of strings: from the online config when it holds one,
     * else from the bundled default; empty when neither parses.
     */
    public static HashMap<String, String> readMap(Context context, String key) {
        // A missing, empty or unparsable online value gives null and sends the lookup to the
        // stored default. A valid online object wins even when it has no keys.
        JSONObject json = parse(UMGameAgent.getConfigParams(context, key));
        if (json == null) {
            // A key absent from the default file reads as empty, which parse turns into null, so a
            // key missing from both sources ends in an empty map.
            json = parse(context.getSharedPreferences("ourdefault_game_config", Context.MODE_PRIVATE)
                    .getString(key, ""));
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (json != null) {
            // Only top-level keys are copied, and each value goes through optString, so numbers
            // and nested objects arrive as text for getInt or getString to read.
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                map.put(name, json.optString(name));
            }
        }
        return map;
    }

    private static JSONObject parse(String value) {
        // Null or empty input returns null without trying to parse.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(HashMap<String, String> map, String key, String def) {
        // Only a missing key yields the default; a key present with an empty value returns that
        // value as is.
        String value = map.get(key);
        return value == null ? def : value;
    }

    public static int getInt(HashMap<String, String> map, String key, int def) {
        try {
            // A missing key passes null, which also throws NumberFormatException, so absent and
            // non-numeric values return def. For example, "7" gives 7 and "7.5" gives def.
            return Integer.parseInt(map.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
