/*
 * Shows a battery screen with the charge percent and icon, temperature in Fahrenheit, a health
 * text, usage-time estimates scaled by the charge, and toggle rows for Wi-Fi, Bluetooth, GPS,
 * airplane mode, mobile data, sound, screen timeout and brightness. onCreate binds the views, and
 * initSettings fills preferences, screen metrics and the shared ConstantData lookup maps. onResume
 * registers a battery receiver and four state receivers; each receiver calls updateBatteryLevel
 * and then updateViews, which redraws the icons from live system state and reattaches the click
 * listeners. Battery readings pass through the static ConstantData.batteryInfo, and onDestroy
 * unregisters the receivers and resets the preference flags.
 */
package com.brivanix.antivitus.antivitusapplication.batterysaver.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.util.LruCache;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;
import com.free.antivirus.booster.R;

import ads.helper.EventLogger;
import ads.helper.ConstantData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Extends UnLockActivity. The fields fall into cached system-service handles, the extras from the
 * last battery broadcast, toggle state mirrored from system settings, and the ButterKnife-bound
 * views.
 */
public class BatteryMainActivity extends UnLockActivity {

    /**
     * Per-app heap budget in megabytes from ActivityManager.getMemoryClass; here it serves to size
     * bitmapCache.
     */
    private int memoryClass;

    private int cacheSize;

    private LruCache<String, Bitmap> bitmapCache;


    /**
     * Display size in pixels, captured once in initSettings and copied into ConstantData.
     */
    private int screenHeight;

    private int screenWidth;


    /**
     * Screen-size bucket from getDeviceSizeFlag: 1 small, 2 normal or undefined, 3 large, 4
     * xlarge. A value of 3 or more makes the sound row use music volume instead of ringer mode.
     */
    private int deviceSizeFlag;

    /**
     * Static, so every instance of the class shares it; initSettings and onResume both reassign
     * it.
     */
    public static ConnectivityManager connectivityManager;
    public NotificationManager notificationManager;

    /**
     * Rebuilt on each onResume after the previous instance is unregistered, so a resume does not
     * leave an older receiver registered next to the new one.
     */
    private BroadcastReceiver batteryReceiver;


    private WifiManager wifiManager;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Built only to test whether any activity can handle the power-usage summary; it is never
     * started.
     */
    private Intent powerUsageIntent;
    private LocationManager locationManager;


    /**
     * Charge in whole percent, 0 until the first reading arrives. The battery receiver and
     * updateBatteryLevel write it, and the usage estimates read it.
     */
    private int batteryPercent = 0;
    private AudioManager audioManager;
    /**
     * Brightness step 0 to 4. The click handler increments it before acting, so the stored value
     * is the step last shown, and it is 0 after the top step.
     */
    private int brightnessLevel = 0;
    private boolean airplaneModeOn;

    private Window window;
    private WindowManager.LayoutParams windowParams;


    /**
     * Default shared preferences. The editor is recreated in onResume, and every put is followed
     * by commit, which writes synchronously.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor prefsEditor;


    private boolean mobileDataEnabled;



    private BatteryWIFIReceiver wifiReceiver;


    private BatteryBluetoothReceiver bluetoothReceiver;


    private BatteryFlightModeReceiver flightModeReceiver;


    private BatteryGPSModeReceiver gpsModeReceiver;

    /**
     * Raw values from the last ACTION_BATTERY_CHANGED broadcast. Temperature is in tenths of a
     * degree Celsius, voltage in millivolts, and level counts out of scale.
     */
    private int batteryHealth;
    private int batteryIconSmall;
    private int plugType;
    private boolean batteryPresent;
    private String batteryTechnology;
    private int batteryTemperature;
    private int batteryVoltage;
    private int batteryLevelRaw;
    private int batteryScale;
    private int batteryStatus;
    /**
     * System brightness in the 0 to 255 range read in refreshStatus. 25 is both the initial value
     * and the fallback used when the setting is missing.
     */
    private int screenBrightness = 25;
    /**
     * Holds milliseconds right after the setting is read, but the timeout click handler overwrites
     * it with an option index from 0 to 5 for setScreenTimeout.
     */
    private int screenTimeout = 0;
    /**
     * Holds either the music-stream volume or the ringer mode, depending on deviceSizeFlag; the
     * two meanings are never mixed within one branch.
     */
    private int soundMode;
    private boolean gpsEnabled = false;
    /**
     * Bound views: the binder assigns each one by its id in bind and sets it back to null in
     * unbind.
     */
    @Bind(R.id.iv_battery)     ImageView mIvBattery;
    /**
     * Same toolbar view that onCreate also looks up by this id.
     */
    @Bind(com.google.android.gms.R.id.toolbar)     Toolbar mToolbar;
    @Bind(R.id.appBarLayout)     AppBarLayout mAppBarLayout;
    @Bind(R.id.progress_text)     TextView mProgressText;
    @Bind(R.id.imgbtnwifi)     ImageView mImgbtnwifi;
    @Bind(R.id.txtwifioption)     TextView mTxtwifioption;
    @Bind(R.id.llwifi)     LinearLayout mLlwifi;
    @Bind(R.id.imgbtnbluetooth)     ImageView mImgbtnbluetooth;
    @Bind(R.id.txtbluetoothoption)     TextView mTxtbluetoothoption;
    @Bind(R.id.llbluetooth)     LinearLayout mLlbluetooth;
    @Bind(R.id.imgbtngps)     ImageView mImgbtngps;
    @Bind(R.id.txtgpsoption)     TextView mTxtgpsoption;
    @Bind(R.id.llgps)     LinearLayout mLlgps;
    @Bind(R.id.imgbtnFlightmode)     ImageView mImgbtnFlightmode;
    @Bind(R.id.txtFlightmodeoption)     TextView mTxtFlightmodeoption;
    @Bind(R.id.llFlightmode)     LinearLayout mLlFlightmode;
    @Bind(R.id.imgbtnData)     ImageView mImgbtnData;
    @Bind(R.id.txtData)     TextView mTxtData;
    @Bind(R.id.llData)     LinearLayout mLlData;
    @Bind(R.id.imgbtnSound)     ImageView mImgbtnSound;
    @Bind(R.id.txtSound)     TextView mTxtSound;
    @Bind(R.id.llSound)     LinearLayout mLlSound;
    @Bind(R.id.imgbtnTimeout)     ImageView mImgbtnTimeout;
    @Bind(R.id.txtTimeout)     TextView mTxtTimeout;
    @Bind(R.id.llTimeout)     LinearLayout mLlTimeout;
    @Bind(R.id.imgbtnbrightness)     ImageView mImgbtnbrightness;
    @Bind(R.id.txtbrightnessoption)     TextView mTxtbrightnessoption;
    @Bind(R.id.llbrightness)     LinearLayout mLlbrightness;
    @Bind(R.id.lblstandby)     TextView mLblstandby;
    @Bind(R.id.txtstandby)     TextView mTxtstandby;
    @Bind(R.id.llstandby)     LinearLayout mLlstandby;
    @Bind(R.id.lblphone)     TextView mLblphone;
    @Bind(R.id.txtphone)     TextView mTxtphone;
    @Bind(R.id.llphone)     LinearLayout mLlphone;
    @Bind(R.id.lblNetwork)     TextView mLblNetwork;
    @Bind(R.id.txtNetwork)     TextView mTxtNetwork;
    @Bind(R.id.llnetwork)     LinearLayout mLlnetwork;
    @Bind(R.id.lblmusic)     TextView mLblmusic;
    @Bind(R.id.txtMusic)     TextView mTxtMusic;
    @Bind(R.id.llmusic)     LinearLayout mLlmusic;
    @Bind(R.id.lblvideo)     TextView mLblvideo;
    @Bind(R.id.txtVideo)     TextView mTxtVideo;
    @Bind(R.id.llvideo)     LinearLayout mLlvideo;
    @Bind(R.id.lbltemperature)     TextView mLbltemperature;
    @Bind(R.id.lblhealth)     TextView mLblhealth;
    /**
     * Copy of batteryPercent taken when the usage estimates are drawn; they scale by it.
     */
    private int estimatePercent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_main);
        // Must follow setContentView, because binding looks up ids in the inflated layout and
        // throws for any id that is not there.
        ButterKnife.bind(this);
        // Fetches the toolbar by the same id as mToolbar, so both references point to the same
        // view.
        Toolbar toolbar = findViewById(com.google.android.gms.R.id.toolbar);
        toolbar.setTitle(R.string.battery_activity_name);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns null when no action bar is installed. The Up arrow enabled
        // here comes back to onOptionsItemSelected as android.R.id.home.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);//showing of the app icon or not
        }

        // Runs once per creation. Receivers and click listeners are set up later, in onResume and
        // refreshStatus.
        initSettings();


        // Logs a screen-view event through the shared EventLogger, passing both string arguments
        // as they stand.
        EventLogger.getInstance(getApplicationContext()).logEvent("\u5c4f\u5e55\u6d4f\u89c8", "\u7535\u6c60\u7ba1\u7406\u754c\u9762");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.battery_activtiy_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Home closes this screen and the settings item opens BatterySettingActivity. Every selection,
     * handled or not, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_setting:
                startActivity(new Intent(BatteryMainActivity.this, BatterySettingActivity.class));
                break;
        }

        return true;
    }


    // Initializes preferences, system services, screen metrics and the battery lookup tables.
    private void initSettings() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = preferences.edit();
        // connecting_plug is set true here and back to false in onDestroy, so it reads true while
        // this activity exists.
        prefsEditor.putBoolean("connecting_plug", true);
        prefsEditor.commit();

        //Get Bitmap Data Cache
        memoryClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        // A tenth of the heap budget, in bytes. For example, memoryClass 64 gives 1048576 * 64 /
        // 10 = 6710886.
        cacheSize = 1024 * 1024 * memoryClass / 10;


        // The cache limit is in bytes, so sizeOf must also return bytes. Without this override,
        // LruCache would count each entry as 1 against a limit of millions.
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return getBitmapSize(key, bitmap);

            }

            protected int getBitmapSize(String key, Bitmap bitmap) {
                // Rows times bytes per row gives the pixel buffer size; a bitmap of 100 rows at
                // 400 bytes each counts as 40000.
                return bitmap.getHeight() * bitmap.getRowBytes();
            }
        };

        // getWidth and getHeight report the size in the current rotation, so values captured in
        // landscape have width and height swapped.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Copied into ConstantData so that other code shares the metrics. refreshStatus later
        // hides the toggle labels when screenWidth is 480 or less.
        ConstantData.screenWidth = screenWidth;
        ConstantData.screenHeight = screenHeight;

        Log.e("width", screenWidth + "");
        Log.e("height", screenHeight + "");
        Log.e("Build.VERSION.SDK_INT", Build.VERSION.SDK_INT + "");


        // The flag is stored in three places: this field, ConstantData and the devicesize_flag
        // preference. refreshStatus reads both the field and the ConstantData copy.
        deviceSizeFlag = getDeviceSizeFlag(this);
        ConstantData.deviceSizeFlag = deviceSizeFlag;
        prefsEditor.putInt("devicesize_flag", deviceSizeFlag);
        prefsEditor.commit();


        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // startflag reads false while this screen is open; onDestroy sets it back to true.
        prefsEditor.putBoolean("startflag", false);
        prefsEditor.commit();

        // Keys are decimal strings of the BatteryManager health codes, so lookups append an empty
        // string to the int. Key 0 covers the default the receiver uses when the extra is absent,
        // and refilling the maps on each creation overwrites the same keys.
        ConstantData.healthMap.put("0", "Unknown");
        ConstantData.healthMap.put("1", "Unknown");
        ConstantData.healthMap.put("2", "Good");
        ConstantData.healthMap.put("3", "Over Heat");
        ConstantData.healthMap.put("4", "Dead");
        ConstantData.healthMap.put("5", "Over Voltage");
        ConstantData.healthMap.put("6", "Unspecified Failure");
        ConstantData.healthMap.put("7", "Cold");


        // Status codes 2 to 5 map to charging, discharging, not charging and full; 0 and 1 both
        // read Unknown.
        ConstantData.statusMap.put("0", "Unknown");
        ConstantData.statusMap.put("1", "Unknown");
        ConstantData.statusMap.put("2", "Charging");
        ConstantData.statusMap.put("3", "Discharging");
        ConstantData.statusMap.put("4", "Not Charging");
        ConstantData.statusMap.put("5", "Full");

        // Plug codes: 1 AC, 2 USB, 4 wireless. Codes 0 and 3 map to Unknown.
        ConstantData.pluggedMap.put("0", "Unknown");
        ConstantData.pluggedMap.put("1", "AC");
        ConstantData.pluggedMap.put("2", "USB");
        ConstantData.pluggedMap.put("3", "Unknown");
        ConstantData.pluggedMap.put("4", "Wireless");

    }

    /**
     * Masks the size bits of screenLayout and maps xlarge, large, normal and small to 4, 3, 2 and
     * 1, falling back to 2 when the size is undefined. For example, a large tablet configuration
     * yields 3, which switches the sound row to volume mode.
     */
    public int getDeviceSizeFlag(Context context) {
        Log.e("screenLayout", context.getResources().getConfiguration().screenLayout + "");

        Log.e("SCREENLAYOUT_SIZE_MASK", Configuration.SCREENLAYOUT_SIZE_MASK + "");
        // All four tests mask the same configuration value against distinct size constants, so at
        // most one of them is true.
        boolean isXLarge = (context.getResources().getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean isLarge = (context.getResources().getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;
        boolean isNormal = (context.getResources().getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        boolean isSmall = (context.getResources().getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;

        int sizeFlag;
        if (isXLarge) {
            sizeFlag = 4;
        } else if (isLarge) {
            sizeFlag = 3;
        } else if (isNormal) {
            sizeFlag = 2;
        } else if (isSmall) {
            sizeFlag = 1;
        } else {
            sizeFlag = 2;
        }

        return sizeFlag;

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Preferences and the editor are fetched again on each resume. The sound click handler
        // uses prefsEditor through this field, so it always works with the latest editor.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = preferences.edit();

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Draws the last known charge at once from the shared batteryInfo. A zero level or scale
        // means no reading has arrived yet; skipping that case also keeps updateBatteryLevel from
        // dividing by a zero scale.
        if (ConstantData.batteryInfo.getLevel() != 0 && ConstantData.batteryInfo.getScale() != 0) {
            updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
        }


        powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);

        // Only warns when no activity handles the power-usage summary.
        if (getPackageManager().resolveActivity(powerUsageIntent, 0) == null) {
            Toast.makeText(this, "Not Support!", Toast.LENGTH_LONG).show();
        }
        //
        // ACTION_BATTERY_CHANGED BroadcastReceiver
        //
        try {
            // Unregisters the receiver left from the previous resume before the field is replaced.
            // unregisterReceiver throws for a receiver that is not registered, and the catch only
            // logs that.
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        batteryReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context c, Intent i) {

                // Int extras that are missing default to 0, which the lookup maps show as Unknown.
                batteryHealth = i.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                batteryIconSmall = i.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                plugType = i.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                batteryPresent = i.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
                batteryTechnology = i.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                batteryTemperature = i.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                batteryVoltage = i.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                batteryLevelRaw = i.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryStatus = i.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                batteryScale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

                // Integer percent; level 87 of scale 100 gives 87, and level 150 of scale 200
                // gives 75.
                batteryPercent = (batteryLevelRaw * 100) / batteryScale;


                // batteryInfo must be written before updateViews runs, because refreshStatus reads
                // from it (and the percent from batteryPercent).
                ConstantData.batteryInfo.setHealth(batteryHealth);
                ConstantData.batteryInfo.setLevel(batteryLevelRaw);
                ConstantData.batteryInfo.setPlugged(plugType);
                ConstantData.batteryInfo.setScale(batteryScale);
                ConstantData.batteryInfo.setStatus(batteryStatus);
                ConstantData.batteryInfo.setTechnology(batteryTechnology);
                ConstantData.batteryInfo.setTemperature(batteryTemperature);
                ConstantData.batteryInfo.setVoltage(batteryVoltage);


                // Reads back the values just stored, so the text, the icon and batteryPercent all
                // reflect this broadcast.
                updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
                updateViews();
            }

        };

        // Runs before the receivers are registered below, so whatever it loads is already in place
        // when the first broadcast triggers a redraw.
        ConstantData.loadUsageTimes(this);

        //unregister broadcastreceiver
        try {
            // The four state receivers get the same cleanup, each in its own try so that one
            // failure does not skip the rest.
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (flightModeReceiver != null) {
                unregisterReceiver(flightModeReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            if (gpsModeReceiver != null) {
                unregisterReceiver(gpsModeReceiver);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }


        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // right away and the screen fills without waiting for a change.
        registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        //Intent Filter  - WIFI
        wifiReceiver = new BatteryWIFIReceiver();
        // Each state receiver is created fresh on every resume. Apart from the Bluetooth
        // receiver's logging, none of them reads its intent; each one only triggers a full redraw.
        registerReceiver(wifiReceiver,
                new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

        //Intent Filter  - bluetooth

        bluetoothReceiver = new BatteryBluetoothReceiver();
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));


        //Intent Filter  - Flight mode
        flightModeReceiver = new BatteryFlightModeReceiver();
        registerReceiver(flightModeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));


        //Intent Filter  - GPS Provider
        gpsModeReceiver = new BatteryGPSModeReceiver();
        registerReceiver(gpsModeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }


    /**
     * Entry point the receivers call; it only delegates to refreshStatus.
     */
    public void updateViews() {
        refreshStatus();
    }


    /**
     * Redraws everything from live system state and then sets the click listeners. It runs on
     * every broadcast, and setOnClickListener replaces the previous listener, so the listeners
     * never pile up.
     */
    @SuppressLint("NewApi")
    private void refreshStatus() {
        String temperature;
        String health;

        // The temperature value is in tenths of a degree Celsius.
        float temperatureTenths = ConstantData.batteryInfo.getTemperature();

        // Converts tenths of a degree Celsius to Fahrenheit and truncates; 305 gives 305 * 1.8 /
        // 10 + 32 = 86.9, which is shown as 86.
        long fahrenheit = (long) (temperatureTenths * 1.8F / 10.0F + 32.0F);
        temperature = fahrenheit + "\u2109";
        mLbltemperature.setText(temperature);


        // The health code becomes a string key into healthMap; a code outside 0 to 7 finds no
        // entry.
        health = ConstantData.healthMap.get(ConstantData.batteryInfo.getHealth() + "");
        mLblhealth.setText(health);

        // Estimates are drawn only once standbyTime is loaded. The other four times are parsed in
        // the same block, so they must be loaded along with it.
        if (ConstantData.standbyTime != null) {

            Log.e("ConstantData", ConstantData.standbyTime + "");
            estimatePercent = batteryPercent;
            Log.e("intLevel", estimatePercent + "");

            // Estimate = stored hours × charge percent / 100, in integer math. Example: standbyTime
            // "300" and 50% give 150 h.
            mTxtstandby.setText(Integer.parseInt(ConstantData.standbyTime) * estimatePercent / (100) + " h");

            // Same formula as standby; talkTime "20" at 50% gives 10 h.
            mTxtphone.setText(Integer.parseInt(ConstantData.talkTime) * estimatePercent / 100 + " h");

            mTxtNetwork.setText(Integer.parseInt(ConstantData.networkTime) * estimatePercent / 100 + " h");

            mTxtMusic.setText(Integer.parseInt(ConstantData.musicTime) * estimatePercent / 100 + " h");

            // Integer division truncates; videoTime "7" at 50% gives 350 / 100 = 3 h.
            int videoHours = Integer.parseInt(ConstantData.videoTime) * estimatePercent / 100;
            Log.e("Videodisplay", ConstantData.videoTime + "");
            Log.e("intLevel", estimatePercent + "");

            mTxtVideo.setText(videoHours + " h");
        }


        // Only flag 4 (xlarge) enlarges the toggle labels. On smaller buckets the labels are
        // hidden when the screen is 480 px wide or less, and are left as laid out otherwise.
        if (ConstantData.deviceSizeFlag > 3) {
            mTxtwifioption.setTextSize(getResources().getDimension(R.dimen.textlargesize));

            mTxtbluetoothoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            mTxtbrightnessoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));

            mTxtgpsoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));

            mTxtFlightmodeoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));

            mTxtData.setTextSize(getResources().getDimension(R.dimen.textlargesize));

            mTxtSound.setTextSize(getResources().getDimension(R.dimen.textlargesize));

            mTxtTimeout.setTextSize(getResources().getDimension(R.dimen.textlargesize));

        } else {
            if (ConstantData.screenWidth <= 480) {
                mTxtwifioption.setVisibility(View.GONE);

                mTxtbluetoothoption.setVisibility(View.GONE);
                mTxtgpsoption.setVisibility(View.GONE);
                mTxtFlightmodeoption.setVisibility(View.GONE);
                mTxtbrightnessoption.setVisibility(View.GONE);

                mTxtData.setVisibility(View.GONE);
                mTxtSound.setVisibility(View.GONE);
                mTxtTimeout.setVisibility(View.GONE);
            }
        }

        // SCREEN_OFF_TIMEOUT is in milliseconds. An unset value reads as 0 and, like any value
        // outside the six known ones, shows the 15 s icon.
        screenTimeout = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);

        Log.e("getTimeout", screenTimeout + "");
        if (screenTimeout == 15 * 1000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
        } else if (screenTimeout == 30 * 1000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
        } else if (screenTimeout == 60 * 1000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
        } else if (screenTimeout == 2 * 60 * 1000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
        } else if (screenTimeout == 10 * 60 * 1000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
        } else if (screenTimeout == 30 * 60 * 1000) {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
        } else {
            mImgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
        }

        // Large screens show the music-stream volume in four bands: 0 silent, 1 to 2 low, 3 to 6
        // mid, and 7 and up high. Smaller screens show the ringer mode instead.
        if (deviceSizeFlag >= 3) {
            soundMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (soundMode <= 0) {
                mImgbtnSound.setImageResource(R.drawable.silent_32);
            } else if (soundMode <= 2) {
                mImgbtnSound.setImageResource(R.drawable.sound_1_32);
            } else if (soundMode >= 7) {
                mImgbtnSound.setImageResource(R.drawable.sound_3_32);
            } else {
                mImgbtnSound.setImageResource(R.drawable.sound_2_32);
            }

        } else {
            // Only silent, vibrate and normal change the icon; any other mode leaves the icon as
            // it was.
            soundMode = audioManager.getRingerMode();
            if (soundMode == AudioManager.RINGER_MODE_SILENT) {
                mImgbtnSound.setImageResource(R.drawable.silent_32);
            } else if (soundMode == AudioManager.RINGER_MODE_VIBRATE) {
                mImgbtnSound.setImageResource(R.drawable.vibrate_32);
            } else if (soundMode == AudioManager.RINGER_MODE_NORMAL) {
                mImgbtnSound.setImageResource(R.drawable.sound_3_32);
            }
        }


        // Keeps the window and its attributes for the brightness click handler, which edits
        // windowParams and writes them back with setAttributes.
        window = getWindow();
        windowParams = window.getAttributes();


        // Reading without a default throws SettingNotFoundException when the setting is absent;
        // the catch then uses 25, which lands on step 1 below.
        try {
            screenBrightness = Settings.System.getInt(
                    BatteryMainActivity.this.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", screenBrightness + "");

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            screenBrightness = 25;
            Toast.makeText(BatteryMainActivity.this, getResources().getString(R.string.battery_setting_not_found), Toast.LENGTH_SHORT).show();
        }


        // 1–25 → step 1; 26–63 → step 2; 64–127 → step 3; 128–191 → step 4;
        // 192–255 → step 0 with the top icon, so the next click wraps to step 1. A value of 0
        // leaves brightnessLevel unchanged.
        if (screenBrightness != 0) {
            if (screenBrightness <= 25) {
                brightnessLevel = 1;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
            } else if (screenBrightness <= 63) {
                brightnessLevel = 2;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
            } else if (screenBrightness <= 127) {
                brightnessLevel = 3;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
            } else if (screenBrightness <= 191) {
                brightnessLevel = 4;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
            } else if (screenBrightness <= 255) {
                brightnessLevel = 0;
                mImgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
            }
        }


        // getDefaultAdapter returns null on devices without Bluetooth. That case only shows a
        // toast, and it does so on every redraw.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {

            Toast.makeText(this, R.string.battery_device_does_not_support_bluetooth, Toast.LENGTH_SHORT).show();

        } else {

            // The transitional states, turning on and turning off, leave the icon unchanged.
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                mImgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
            } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                mImgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
            }
        }

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // isWifiEnabled is true only in the fully enabled state, so Wi-Fi that is still enabling
        // or disabling shows the off icon.
        if (wifiManager.isWifiEnabled()) {
            mImgbtnwifi.setImageResource(R.drawable.wifi_36);
        } else {
            mImgbtnwifi.setImageResource(R.drawable.wifi36);
        }

        locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        Log.e("gps_enabled", gpsEnabled + "");
        if (gpsEnabled) {
            mImgbtngps.setImageResource(R.drawable.gps_36);
        } else {
            mImgbtngps.setImageResource(R.drawable.gps36);
        }


        try {
            // Airplane mode moved from Settings.System to Settings.Global at API 17
            // (JELLY_BEAN_MR1), so the table is chosen by SDK level. A missing value defaults to
            // 0, which means off.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                airplaneModeOn = Settings.System.getInt(getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            } else {
                airplaneModeOn = Settings.Global.getInt(getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }

            if (airplaneModeOn) {
                mImgbtnFlightmode.setImageResource(R.drawable.flight_36);
            } else {
                mImgbtnFlightmode.setImageResource(R.drawable.flight36);
            }

            Log.e("flightmode_enable", airplaneModeOn + "");
        } catch (Exception e) {
            Toast.makeText(BatteryMainActivity.this, getResources().getString(R.string.battery_setting_not_found), Toast.LENGTH_SHORT).show();
        }

        // isMobileDataEnabled returns false when its reflective lookup fails, so the icon then
        // shows data as off.
        mobileDataEnabled = isMobileDataEnabled();
        if (mobileDataEnabled) {
            mImgbtnData.setImageResource(R.drawable.data_36);
        } else {
            mImgbtnData.setImageResource(R.drawable.data36);
        }

        // Reads the current state at click time rather than trusting the icon, then requests the
        // opposite; the icon changes only when the request went through.
        mLlData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mobileDataEnabled = isMobileDataEnabled();
                if (mobileDataEnabled) {
                    if (setMobileDataEnabled(false, BatteryMainActivity.this)) {
                        mImgbtnData.setImageResource(R.drawable.data36);
                    }
                } else if (setMobileDataEnabled(true, BatteryMainActivity.this)) {
                    mImgbtnData.setImageResource(R.drawable.data_36);
                }
            }
        });


        // Reads the timeout at click time and steps to the next option: 15 s, then 30 s, 1 m, 2 m,
        // 10 m, 30 m and back to 15 s. Any other value restarts at 15 s. screenTimeout here
        // becomes the option index that setScreenTimeout turns back into milliseconds; for
        // example, 60000 becomes 3, which writes 120000.
        mLlTimeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenTimeout = Settings.System.getInt(BatteryMainActivity.this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
                Log.e("setTimeout", screenTimeout + "");
                if (screenTimeout == 15 * 1000) {
                    screenTimeout = 1;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
                } else if (screenTimeout == 30 * 1000) {
                    screenTimeout = 2;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
                } else if (screenTimeout == 60 * 1000) {
                    screenTimeout = 3;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
                } else if (screenTimeout == 2 * 60 * 1000) {
                    screenTimeout = 4;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
                } else if (screenTimeout == 10 * 60 * 1000) {
                    screenTimeout = 5;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
                } else if (screenTimeout == 30 * 60 * 1000) {
                    screenTimeout = 0;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
                } else {
                    screenTimeout = 0;
                    mImgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
                }

                //set the screen time out
                setScreenTimeout(screenTimeout);
            }
        });


        // Large screens cycle the music and notification volumes by the current music level, going
        // 0 to 2 to 4 to 7 and back to 0; a level of 1 jumps to 4 and a level of 5 jumps to 7.
        // Smaller screens cycle the ringer from normal to silent to vibrate and back to normal.
        mLlSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceSizeFlag >= 3) {
                    soundMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Log.e("sound_mode", soundMode + "");

                    if (soundMode >= 7) {//sound is high
                        mImgbtnSound.setImageResource(R.drawable.silent_32);
                        // Flags 0 sets the volume without showing the system volume panel or
                        // playing a sound.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
                    } else if (soundMode <= 0) {//sound is silent
                        mImgbtnSound.setImageResource(R.drawable.sound_1_32);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
                    } else if (soundMode <= 2) {//sound is low
                        mImgbtnSound.setImageResource(R.drawable.sound_2_32);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
                    } else if (soundMode < 7) {
                        mImgbtnSound.setImageResource(R.drawable.sound_3_32);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
                    }


                } else {
                    soundMode = audioManager.getRingerMode();
                    if (soundMode == AudioManager.RINGER_MODE_NORMAL) {
                        mImgbtnSound.setImageResource(R.drawable.silent_32);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        // sound_mode stores the ringer mode just chosen: 0 for silent, 1 for
                        // vibrate, 2 for normal.
                        prefsEditor.putInt("sound_mode", 0);
                        prefsEditor.commit();
                    } else if (soundMode == AudioManager.RINGER_MODE_SILENT) {
                        mImgbtnSound.setImageResource(R.drawable.vibrate_32);
                        prefsEditor.putInt("sound_mode", 1);
                        prefsEditor.commit();
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    } else if (soundMode == AudioManager.RINGER_MODE_VIBRATE) {
                        mImgbtnSound.setImageResource(R.drawable.sound_3_32);
                        prefsEditor.putInt("sound_mode", 2);
                        prefsEditor.commit();
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            }
        });


        // Toggles from the live Wi-Fi state and swaps the icon right away. The Wi-Fi receiver
        // later redraws from the real state once the change is broadcast.
        mLlwifi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    mImgbtnwifi.setImageResource(R.drawable.wifi36);
                } else {
                    wifiManager.setWifiEnabled(true);
                    mImgbtnwifi.setImageResource(R.drawable.wifi_36);
                }
            }
        });


        mLlbluetooth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches the adapter again at click time. On turns off, while off or turning off
                // turns on; turning on does nothing. The icon is set only after the call returns,
                // so an exception, which is swallowed, leaves the icon as it was.
                try {
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter == null) {
                        Toast.makeText(BatteryMainActivity.this, getResources().getString(R.string.battery_device_does_not_support_bluetooth), Toast.LENGTH_SHORT).show();

                    } else {

                        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                            bluetoothAdapter.disable();
                            mImgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
                        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

                            bluetoothAdapter.enable();

                            mImgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
                        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                            bluetoothAdapter.enable();
                            mImgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // Both branches open the location settings screen; only the request code differs, 0 when
        // GPS was on and 1 when it was off. The GPS receiver redraws when the providers change.
        mLlgps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gpsEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                if (gpsEnabled) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);

                } else {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                }
            }
        });


        // Before API 17 the setting is written directly and a change broadcast is sent with the
        // new value in its state extra. From API 17 on, the airplane settings screen opens
        // instead, and when turning on, the general settings screen is the fallback if that screen
        // cannot be opened.
        mLlFlightmode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                    airplaneModeOn = Settings.System.getInt(getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0) == 1;

                } else {
                    airplaneModeOn = Settings.Global.getInt(getContentResolver(),
                            Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                }

                if (airplaneModeOn) {
                    // In this branch airplaneModeOn is true, so the direct write stores 0 and the
                    // broadcast carries a state of false.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        //Android 4.1 change directly
                        Settings.System.putInt(getContentResolver(),
                                Settings.System.AIRPLANE_MODE_ON, airplaneModeOn ? 0 : 1);
                        mImgbtnFlightmode.setImageResource(R.drawable.flight36);
                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);

                        intent.putExtra("state", !airplaneModeOn);
                        sendBroadcast(intent);
                    } else {
                        startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);
                    }

                } else {

                    // In this branch airplaneModeOn is false, so the direct write stores 1 and the
                    // broadcast carries a state of true.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        //Android 4.1 change directly
                        Settings.System.putInt(getContentResolver(),
                                Settings.System.AIRPLANE_MODE_ON, airplaneModeOn ? 0 : 1);
                        mImgbtnFlightmode.setImageResource(R.drawable.flight_36);
                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);

                        intent.putExtra("state", !airplaneModeOn);
                        sendBroadcast(intent);
                    } else {
                        try {
                            startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);
                        } catch (Exception e) {
                            try {
                                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        });


        // Advances one step per click: step 1 gives 0.1, then 0.25, 0.5 and 0.75, and step 5 gives
        // 1.0 and resets the counter to 0 so the cycle repeats. The window brightness changes at
        // once through windowParams, and the same fraction is also written to the system setting.
        mLlbrightness.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                brightnessLevel = brightnessLevel + 1;
                float brightness;
                Log.e("brighnessvalue", brightnessLevel + "");
                if (brightnessLevel == 1) {
                    mImgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
                    brightness = 0.1F;
                    windowParams.screenBrightness = 0.1F;
                } else if (brightnessLevel == 2) {
                    brightness = 0.25F;
                    windowParams.screenBrightness = 0.25F;

                    mImgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
                } else if (brightnessLevel == 3) {
                    brightness = 0.5F;
                    windowParams.screenBrightness = 0.5F;
                    mImgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
                } else if (brightnessLevel == 4) {
                    brightness = 0.75F;
                    windowParams.screenBrightness = 0.75F;
                    mImgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
                } else if (brightnessLevel == 5) {
                    brightness = 1.0F;
                    brightnessLevel = 0;
                    windowParams.screenBrightness = 1.0F;
                    mImgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
                } else {
                    brightness = 0.1F;
                }

                Log.e("brightness", brightness + "");
                window.setAttributes(windowParams);

                // Scales to 0 to 255 with truncation: 0.1 gives 25, 0.25 gives 63, 0.5 gives 127,
                // 0.75 gives 191 and 1.0 gives 255. These are exactly the bounds refreshStatus
                // uses to pick the step, so a redraw lands on the step just chosen.
                int systemBrightness = (int) (brightness * 255);
                Log.e("SysBackLightValue", systemBrightness + "");
                // Writing system settings needs the write-settings permission. If the write fails,
                // the grant screen for this package opens, while the window-level brightness has
                // already changed.
                try {
                    Settings.System.putInt(BatteryMainActivity.this.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, systemBrightness);

                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
                }
            }
        });

    }


    /**
     * Maps option index 0 to 5 to 15 s, 30 s, 1 m, 2 m, 10 m and 30 m in milliseconds. Any other
     * index leaves time at -1, and nothing is written. For example, option 3 writes 120000.
     */
    @SuppressWarnings("deprecation")
    private void setScreenTimeout(int option) {
        int time = -1;

        switch (option) {
            case 0:
                time = 15 * 1000;
                break;
            case 1:
                time = 30 * 1000;
                break;
            case 2:
                time = 60 * 1000;
                break;
            case 3:
                time = 2 * 60 * 1000;
                break;
            case 4:
                time = 10 * 60 * 1000;
                break;
            case 5:
                time = 30 * 60 * 1000;
                break;
            default:
                break;
        }

        if (time != -1) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
            } catch (Exception e) {
                // As for brightness: without the write-settings permission, the grant screen opens.
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            }
        }

    }


    /**
     * Switches mobile data through non-public platform methods reached by reflection. It returns
     * true only when every reflective step completes; any exception yields false, and the data
     * click handler then leaves the icon unchanged.
     */
    boolean setMobileDataEnabled(boolean enabled, Context context) {
        boolean succeeded = false;
        try {

            // On API 8 (FROYO) the ITelephony object behind TelephonyManager provides enable and
            // disable methods. Later levels call setMobileDataEnabled(boolean) on the object held
            // in ConnectivityManager's mService field.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                TelephonyManager telephonyService = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                Method getITelephonyMethod = Class.forName(
                        telephonyService.getClass().getName())
                        .getDeclaredMethod("getITelephony");
                // getDeclaredMethod also finds non-public methods, and setAccessible is what
                // allows them to be invoked.
                getITelephonyMethod.setAccessible(true);

                Object iTelephony = getITelephonyMethod
                        .invoke(telephonyService);

                Class<?> iTelephonyClass = Class.forName(iTelephony.getClass()
                        .getName());

                Method enable = null;
                Method disable = null;
                if (enabled) {
                    enable = iTelephonyClass
                            .getDeclaredMethod("enableDataConnectivity");
                    enable.setAccessible(true);

                    enable.invoke(iTelephony);
                } else {
                    disable = iTelephonyClass
                            .getDeclaredMethod("disableDataConnectivity");
                    disable.setAccessible(true);

                    disable.invoke(iTelephony);
                }

            } else {
                ConnectivityManager dataManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getDeclaredField searches only the runtime class itself, so mService must be
                // declared there rather than inherited.
                Field mServiceField = Class
                        .forName(dataManager.getClass().getName())
                        .getDeclaredField("mService");

                mServiceField.setAccessible(true);

                Object mService = mServiceField.get(dataManager);

                Method setDataEnableMethod = Class
                        .forName(mService.getClass().getName())
                        .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);

                setDataEnableMethod.setAccessible(true);

                setDataEnableMethod.invoke(mService, enabled);

            }

            // Reached only if no reflective step threw.
            succeeded = true;

        } catch (Exception e) {


        }
        return succeeded;
    }

    /**
     * Calls ConnectivityManager's non-public getMobileDataEnabled by reflection. If the method is
     * absent or the call fails, the result stays false.
     */
    public boolean isMobileDataEnabled() {
        ConnectivityManager dataManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false; // Assume disabled
        try {
            Class<?> cmClass = Class.forName(dataManager.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(dataManager);
            Log.e("mobileDataEnabled", mobileDataEnabled + "");
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }


    /**
     * Ignores the intent and redraws from the shared battery data plus live system state, so the
     * Wi-Fi icon follows the real state after each change broadcast.
     */
    public class BatteryWIFIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
            updateViews();
        }
    }


    /**
     * Bluetooth state BroadcastReceiver
     */


    public class BatteryBluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The switch only logs the new state. ERROR is the default when the extra is missing,
            // and it matches no case.
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("Bluetooth state: ", "STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("Bluetooth state: ", "STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("Bluetooth state: ", "STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("Bluetooth state: ", "STATE_TURNING_ON");
                        break;
                }
            }
            // The redraw runs for every intent, including the intermediate turning-on and
            // turning-off states.
            updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
            updateViews();


        }
    }


    /**
     * Flight Mode BroadcastReceiver
     */


    public class BatteryFlightModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Like the other state receivers, this reads nothing from the intent and only triggers
            // a redraw.
            Log.d("AirplaneMode", "Service state changed");
            updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
            updateViews();
        }
    }


    /**
     * GPS Mode BroadcastReceiver
     */

    public class BatteryGPSModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A provider change triggers a redraw, which reads the GPS provider state again.
            Log.d("GPSMode", "GPSMode state changed");
            updateBatteryLevel(ConstantData.batteryInfo.getLevel(), ConstantData.batteryInfo.getScale());
            updateViews();
        }
    }


    /**
     * Skips when level or scale is 0, leaving the last text and icon. Otherwise the percent is
     * shown and the icon is chosen in bands of 20, with each upper bound inclusive; a value above
     * 100 keeps the old icon. For example, level 57 of 100 shows 57% and battery_60.
     */
    private void updateBatteryLevel(int level, int scale) {
        //Calculate the battery charge level Percentage

        if (level != 0 && scale != 0) {
            batteryPercent = level * 100 / scale;

            // Display it and pick the matching battery icon
            mProgressText.setText(batteryPercent + "%");
            if (batteryPercent <= 20) {
                mIvBattery.setImageResource(R.drawable.battery_20);
            } else if (batteryPercent <= 40) {
                mIvBattery.setImageResource(R.drawable.battery_40);
            } else if (batteryPercent <= 60) {
                mIvBattery.setImageResource(R.drawable.battery_60);
            } else if (batteryPercent <= 80) {
                mIvBattery.setImageResource(R.drawable.battery_80);
            } else if (batteryPercent <= 100) {
                mIvBattery.setImageResource(R.drawable.battery_100);
            }
        }

    }


    /**
     * Flips the two flags that initSettings set, startflag to true and connecting_plug to false.
     * It then unregisters all five receivers, each in its own try so that one never registered
     * does not stop the rest.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //close off receivers
        prefsEditor.putBoolean("startflag", true);
        prefsEditor.commit();
        prefsEditor.putBoolean("connecting_plug", false);
        prefsEditor.commit();


        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
        }
        //unregister broadcastreceiver
        try {
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (flightModeReceiver != null) {
                unregisterReceiver(flightModeReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (gpsModeReceiver != null) {
                unregisterReceiver(gpsModeReceiver);
            }
        } catch (Exception e) {
        }

        // These calls only request a collection; the runtime may ignore the request.
        System.gc();
        Runtime.getRuntime().gc();
    }


}
