/*
 * Mutable static fields shared between code that stores the latest readings and the screens that
 * show them. Screen size, the battery reading and the three lookup maps start zeroed or empty, and
 * nothing in this class fills them. loadUsageTimes is the only method that fills anything. It must
 * run before the usage-hour strings are read, because they are null until then.
 */
package ads.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

/**
 * Values the battery screen shares: screen metrics, the last battery reading, the lookup tables
 * for the BatteryManager codes, and the usage hours that a full charge lasts.
 */
public class ConstantData {

    public static int screenWidth;
    public static int screenHeight;
    public static int deviceSizeFlag;
    /**
     * Created once and changed in place through its setters, so every holder of this reference
     * sees each new reading.
     */
    public static BatteryInfo batteryInfo = new BatteryInfo();
    /**
     * These maps start empty, and a lookup of a code that has not been put returns null.
     */
    public static HashMap<String, String> healthMap = new HashMap<String, String>();
    public static HashMap<String, String> statusMap = new HashMap<String, String>();
    public static HashMap<String, String> pluggedMap = new HashMap<String, String>();

    /**
     * Hours of each use on a full charge, as decimal strings; scaled by the charge percent on screen.
     */
    public static String standbyTime;
    public static String talkTime;
    public static String networkTime;
    public static String musicTime;
    public static String videoTime;

    /**
     * Reads the five usage hours from the default SharedPreferences; standby defaults to "300".
     */
    public static void loadUsageTimes(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Values stay strings as stored, so a caller parses them as decimals before scaling by the
        // charge percent; each default applies only while its key is absent.
        standbyTime = sp.getString("standby_time", "300");
        talkTime = sp.getString("talk_time", "12");
        networkTime = sp.getString("network_time", "6");
        musicTime = sp.getString("music_time", "40");
        videoTime = sp.getString("video_time", "8");
    }

    /**
     * The last ACTION_BATTERY_CHANGED reading, in the units BatteryManager gives.
     */
    public static class BatteryInfo {
        /**
         * Raw BatteryManager extras: level counts out of scale, temperature is in tenths of a
         * degree Celsius and voltage in millivolts. For example, level 45 of scale 100 is 45
         * percent, and temperature 312 is 31.2 degrees.
         */
        private int health;
        private int level;
        private int plugged;
        private int scale;
        private int status;
        private String technology;
        private int temperature;
        private int voltage;

        public int getHealth() {
            return health;
        }

        public void setHealth(int health) {
            this.health = health;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPlugged(int plugged) {
            this.plugged = plugged;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTechnology(String technology) {
            this.technology = technology;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public void setVoltage(int voltage) {
            this.voltage = voltage;
        }
    }
}
