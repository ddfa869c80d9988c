/*
 * Runs a memory-clean screen. It measures used against total RAM, scans running processes on a
 * worker thread, and lists them largest first with checkboxes. The clean button kills the
 * background processes of the checked packages while a percentage counter, a water-level wave and
 * a slide-out list animate. After a clean, or on a later visit once the finished flag is stored in
 * preferences, the clean panel is swapped for an ad panel holding a native ad view, and a
 * full-screen ad is requested. The checked flags on the ProcessInfo entries are the shared
 * selection state: the adapter writes them, and both the button label and the kill loop read them.
 */
package com.brivanix.antivitus.antivitusapplication.clean.memory.activity;

import android.app.ActivityManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.antivitus.antivitusapplication.AntiVirusApplication;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.entity.ProcessInfo;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.ProgressBarCircularIndeterminate;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.RiseNumberTextView;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.WaveView;
import com.free.antivirus.booster.R;

import ads.helper.ProcessScanner;
import ads.helper.WaveHelper;
import ads.helper.PrefsHelper;
import ads.helper.EventTracker;
import ads.helper.AppUtils;
import ads.helper.EventLogger;
import ads.helper.AdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click listener, so the clean button, the flash-ad row and its label all
 * go through one onClick, dispatched by view id.
 */
public class CleanMemoryActivity extends UnLockActivity implements View.OnClickListener {
    /**
     * Stays null until the scan thread assigns it. The adapter, the button label and the kill loop
     * all read it afterwards.
     */
    private List<ProcessInfo> processList;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.wv)
    WaveView mWv;
    @Bind(R.id.tv_memory)
    RiseNumberTextView mTvMemory;
    @Bind(R.id.tv_memory_message)
    TextView mTvMemoryMessage;
    @Bind(R.id.ll_clean)
    LinearLayout mLlClean;
    @Bind(R.id.lv_process)
    ListView mLvProcess;
    @Bind(R.id.process_pb_loading)
    ProgressBarCircularIndeterminate mProcessPbLoading;
    @Bind(R.id.rl_process_loading)
    RelativeLayout mRlProcessLoading;
    @Bind(R.id.fl_item_content)
    FrameLayout mFlItemContent;
    @Bind(R.id.tv_clean_up)
    TextView mTvCleanUp;
    @Bind(R.id.rl_clean)
    RelativeLayout mRlClean;
    @Bind(R.id.tv_ad_success)
    TextView mTvAdSuccess;
    @Bind(R.id.ll_second_in_rocket)
    LinearLayout mLlSecondInRocket;
    @Bind(R.id.rl_ad_top)
    RelativeLayout mRlAdTop;
    @Bind(R.id.ad_view_1)
    FrameLayout mAdView1;
    @Bind(R.id.tv_flash_install)
    TextView mTvFlashInstall;
    @Bind(R.id.ll_flash_ad)
    LinearLayout mLlFlashAd;
    @Bind(R.id.ll_ad)
    LinearLayout mLlAd;
    @Bind(R.id.sv_ad)
    RelativeLayout mSvAd;

    /**
     * Fixed once when the class loads, and decides which scanner method the worker thread calls.
     */
    private static boolean isLollipopOrLater;
    private boolean cleaning = false;
    /**
     * Created in initViews. animateWave reads it, so it must exist before any scan result or clean
     * arrives.
     */
    private WaveHelper waveController;
    private long freeMemory;
    private long totalMemory;
    private int memoryUsagePercent;
    private long usedMemory;
    /**
     * Sum in bytes of the checked processes' memory. It is recomputed on every checkbox change and
     * shown both in the button label and in the success message.
     */
    private long selectedMemory;
    /**
     * Static, so the list of processes killed by the latest clean outlives this activity instance.
     * Each clean replaces it with a new list.
     */
    public static List<ProcessInfo> killedProcesses;
    private boolean flashlightInstalled = false;
    /**
     * Static total in bytes of the memory of the processes killed by the latest clean.
     */
    public static long releasedMemory;

    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar mToolbar;

    static {
        isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before binding, and binding before initViews and
        // setupContentState, which both use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_memory);
        ButterKnife.bind(this);
        initViews();
        setupContentState();
        // Starts ad loading as soon as the screen opens, so an ad has the whole scan and clean
        // time to become ready.
        AdManager.getInstance(getApplicationContext()).load();
        // Logs a screen-view event for this screen.
        EventLogger.getInstance(getApplicationContext()).logEvent("屏幕浏览","清理内存界面");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad lifecycle is forwarded after the activity resumes, and paused before it pauses.
        AdManager.getInstance(getApplicationContext()).onResume();

    }

    @Override
    protected void onPause() {
        AdManager.getInstance(getApplicationContext()).onPause();
        super.onPause();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Checked again on every onStart, so the label and the click behaviour follow an install
        // or uninstall that happened while the screen was hidden.
        if(AppUtils.isAppInstalled(this,"com.apptool.flashlight27")){
            mTvFlashInstall.setText("Open");
            flashlightInstalled = true;
        }else{
            mTvFlashInstall.setText("Install");
            flashlightInstalled = false;
        }
    }

    private void setupContentState() {
        // performClean stores this flag. When it is true the scan is skipped entirely, and the ad
        // panel is shown at once with the repeat-visit message.
        boolean cleanMemoryFinished = PrefsHelper.getInstance(this).getBoolean("clean_memory_finish",false);
        if (cleanMemoryFinished) {
            mRlClean.setVisibility(View.GONE);
            mTvAdSuccess.setText(R.string.clean_memory_phone_boost_second_in);
            mSvAd.setVisibility(View.VISIBLE);
            // If fetching or adding the native ad view fails, the error is only printed, and the
            // ad panel stays visible without an ad.
            try {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                View adView = AdManager.getInstance(getApplicationContext()).getNativeView();
                mAdView1.addView(adView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            startMemoryScan();
        }

    }

    private void startMemoryScan() {
        // Both values are in bytes. The used amount is total minus available.
        freeMemory = AppUtils.getAvailableMemory(this);
        totalMemory = AppUtils.getTotalMemory(this);
        usedMemory = totalMemory - freeMemory;

        // Example: a total of 4,000,000,000 and free of 1,000,000,000 give used 3,000,000,000, so
        // the percentage is 300,000,000,000 / 4,000,000,000 = 75.
        memoryUsagePercent = (int) (usedMemory * 100 / totalMemory);


        // The counter runs for 3.5 s, while the wave starts only after the scan ends and runs for
        // 1.5 s.
        animateRiseNumber(mTvMemory, memoryUsagePercent, 3500);


        // The button stays disabled until the scan result reaches the UI thread, because cleaning
        // needs processList.
        mTvCleanUp.setEnabled(false);
        mTvMemoryMessage.setText(Formatter.formatFileSize(this, usedMemory) + "/" + Formatter.formatFileSize(this, totalMemory));
        // Loading the process list runs off the main thread. All view changes after it are posted
        // back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {

                Locale locale = Locale.getDefault();
                // The JVM default locale is set to US only while a scanner runs, and is put back
                // right after.
                Locale.setDefault(Locale.US);
                if (isLollipopOrLater) {
                    processList = ProcessScanner.loadProcessesForLollipop(CleanMemoryActivity.this);
                } else {
                    processList = ProcessScanner.loadProcesses(CleanMemoryActivity.this);
                }
                Locale.setDefault(locale);


                // Sorts largest memory first, so the heaviest processes head the list.
                Collections.sort(processList, new Comparator<ProcessInfo>() {
                    @Override
                    public int compare(ProcessInfo lhs, ProcessInfo rhs) {
                        return compareByMemory(lhs, rhs);
                    }

                    // Example: 50 MB against 20 MB gives -1, which puts the 50 MB entry first.
                    // Equal sizes give 0 and keep their relative order, since Collections.sort is
                    // stable.
                    public int compareByMemory(ProcessInfo lhs, ProcessInfo rhs) {
                        int result = 0;
                        if (lhs.getMemSize() - rhs.getMemSize() > 0L) {
                            result = -1;
                        } else if (lhs.getMemSize() - rhs.getMemSize() < 0L) {
                            result = 1;
                        }
                        return result;
                    }
                });

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first label shows whatever checked flags the scanner set on the
                        // entries.
                        updateCleanButtonText();
                        // The wave rises from its current level to the measured usage.
                        animateWave(memoryUsagePercent);
                        mRlProcessLoading.setVisibility(View.GONE);
                        mLvProcess.setEnabled(true);
                        mTvCleanUp.setEnabled(true);
                        // The adapter is created only now, because getCount reads
                        // processList.size() and would fail while the list is null.
                        processAdapter = new ProcessAdapter();
                        mLvProcess.setAdapter(processAdapter);
                        // With nothing to stop, the clean panel is skipped: after 500 ms it is
                        // hidden and the ad panel slides in from below.
                        if (processList != null && processList.size() == 0) {
                            // No apps to stop, show ad directly
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // dismiss un-used process list page, and show ad page
                                    mRlClean.setVisibility(View.GONE);
                                    mSvAd.setVisibility(View.VISIBLE);
                                    playAdSlideInAnimation();
                                }
                            }, 500);
                            // The full-screen ad is requested at once, without waiting for the 500
                            // ms slide.
                            loadInterstitialAd();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Records whether the full-screen ad is ready, to both the tracker and the logger, then calls
     * showFullAdFor with the same argument 1 in either case.
     */
    private void loadInterstitialAd() {
        if (!AdManager.getInstance(getApplicationContext()).isReadyFor(1)) {
            EventTracker.getInstance(getApplicationContext()).sendEvent("广告", "广告没有准备好", "清理内存");
            EventLogger.getInstance(getApplicationContext()).logEvent("广告", "广告没有准备好", "清理内存");
        } else {
            EventTracker.getInstance(getApplicationContext()).sendEvent("广告", "广告准备好", "清理内存");
            EventLogger.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "清理内存");
        }
        AdManager.getInstance(getApplicationContext()).showFullAdFor(1);
    }

    /**
     * Animates from the current water level to a fraction of the percentage: newVal 75 gives an
     * end level of 0.75, and 0 drains it.
     */
    private void animateWave(float newVal) {
        float oldVal = waveController.getWaterLevel();
        waveController.setStartLevel(oldVal);
        waveController.setEndLevel(0.01f * newVal);
        waveController.setDuration(1500);
        waveController.start();
    }


    /**
     * Also called from every checkbox click in the adapter, so the label always matches the
     * current checked set.
     */
    public void updateCleanButtonText() {
        // sum the memory of the checked processes
        selectedMemory = 0;
        if (processList != null && processList.size() > 0) {
            for (ProcessInfo item : processList) {
                if (item.isChecked()) {
                    selectedMemory += item.getMemSize();
                }
            }
            // Bytes are converted to whole megabytes by integer division: 52,428,800 shows as 50M,
            // and anything under 1,048,576 shows as 0M.
            mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button) + " (" + (selectedMemory / (1024 * 1024)) + "M)");
        } else {
            // With a null or empty list, the label has no size suffix.
            mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button));
        }

    }


    /**
     * Restarts the counter toward the given value over the given duration, with no end callback,
     * unlike animateRiseNumberThenShowAd.
     */
    public void animateRiseNumber(RiseNumberTextView riseNumberTextView, int newMemoryPercentage, long duration) {
        riseNumberTextView.withNumber(newMemoryPercentage);
        riseNumberTextView.setDuration(duration);
        riseNumberTextView.start();
    }


    private void initViews() {


        // The toolbar becomes the action bar. Its home-up arrow is handled in
        // onOptionsItemSelected.
        mToolbar.setTitle(R.string.clean_memory);
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
        mLlFlashAd.setOnClickListener(this);
        mTvFlashInstall.setOnClickListener(this);
        mTvCleanUp.setEnabled(false);
        // The enter animation is installed before any adapter exists, so the rows slide in when
        // the list first lays them out.
        mLvProcess.setLayoutAnimation(createListEnterAnimation());
        mTvCleanUp.setOnClickListener(this);

        // Both wave colours are translucent white, given as ARGB hex.
        mWv.setWaveColor(Color.parseColor("#1affffff"), Color.parseColor("#0fffffff"));

        waveController = new WaveHelper(mWv);
        // The screen starts on the clean panel with the ad panel hidden. setupContentState may
        // flip this right after.
        mRlClean.setVisibility(View.VISIBLE);
        mSvAd.setVisibility(View.GONE);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clean_up:
                onCleanClick();
                if(AntiVirusApplication.isDebug){
                }
                // Reports the used and total memory from the scan, that is the values before this
                // clean, to both the tracker and the logger.
                EventTracker.getInstance(this).sendEvent("点击清理按钮", "已经使用:" + Formatter.formatFileSize(this, usedMemory) + " 总的内存:" + Formatter.formatFileSize(this, totalMemory));
                EventLogger.getInstance(getApplicationContext()).logEvent("点击清理按钮", "已经使用:" + Formatter.formatFileSize(this, usedMemory) + " 总的内存:" + Formatter.formatFileSize(this, totalMemory));

                break;
            case R.id.ll_flash_ad:
            case R.id.tv_flash_install:
                // Launches the app if it is installed. Otherwise it opens the market page, and
                // falls back to the browser when openInMarket returns false.
                if(flashlightInstalled){
                    AppUtils.launchApp(this,"com.apptool.flashlight27");
                }else{
                    if(!AppUtils.openInMarket(this, "com.apptool.flashlight27", "AntiVirus")){
                        AppUtils.openInBrowser(this, "com.apptool.flashlight27", "AntiVirus");
                    }

                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home-up arrow closes the screen. Other items return false, so default handling still
        // applies to them.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return false;
    }

    public void onCleanClick() {
        // start cleaning
        performClean();

    }

    /**
     * Locks the list and the button so the selection cannot change mid-clean, then starts the
     * animations before killing anything.
     */
    public void performClean() {
        mLvProcess.setEnabled(false);
        mTvCleanUp.setEnabled(false);
        // Marks cleaning as done, so later visits take the ad-only branch of setupContentState.
        PrefsHelper.getInstance(this).putBoolean("clean_memory_finish", true,10);
        // Animates the counter to memoryUsagePercent, the value measured before cleaning. Its end
        // callback brings in the success panel.
        animateRiseNumberThenShowAd(mTvMemory, memoryUsagePercent, 1500);
        animateWave(0);
        // The exit layout animation is installed, then the adapter is invalidated so the list
        // rebuilds its rows.
        mLvProcess.setLayoutAnimation(createListExitAnimation());

        if (processAdapter != null) processAdapter.notifyDataSetInvalidated();
        killSelectedProcesses();
    }

    public void killSelectedProcesses() {
        cleaning = true;
        // killBackgroundProcesses is called for each checked entry's package name. It only asks
        // the system to end background processes of that package and returns nothing, so success
        // is not checked.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        killedProcesses = new ArrayList<ProcessInfo>();
        if (processList != null) {
            for (ProcessInfo item : processList) {
                if (item.isChecked()) {
                    am.killBackgroundProcesses(item.getPackName());
                    killedProcesses.add(item);
                }
            }
            // releasedMemory is reset and summed only when a process list exists. With a null list
            // it keeps its previous value, while killedProcesses is still replaced by an empty
            // list.
            releasedMemory = 0;
            for (ProcessInfo item : killedProcesses) {
                releasedMemory += item.getMemSize();
            }

        }

    }


    public void animateRiseNumberThenShowAd(RiseNumberTextView riseNumberTextView, int newMemoryPercentage, long duration) {
        riseNumberTextView.withNumber(newMemoryPercentage);
        riseNumberTextView.setDuration(duration);
        riseNumberTextView.start();

        // The end listener is attached after start, and showCleanSuccessAnimation runs when the
        // counter finishes.
        riseNumberTextView.setOnEnd(new RiseNumberTextView.EndListener() {
            @Override
            public void onEndFinish() {
                showCleanSuccessAnimation();
            }
        });
    }

    /**
     * Slides the ad panel in from one panel width to the right while fading it in, both over 500
     * ms.
     */
    private void showCleanSuccessAnimation() {
        mSvAd.setVisibility(View.VISIBLE);

        final AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mSvAd.setVisibility(View.VISIBLE);
                // The success text is filled at the start of the animation, with the checked total
                // formatted for display.
                mTvAdSuccess.setText(String.format(getString(R.string.clean_memory_success_clean), Formatter.formatFileSize(CleanMemoryActivity.this, selectedMemory)));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only after the slide ends is the clean panel hidden and the native ad view added
                // to the ad frame.
                mRlClean.setVisibility(View.GONE);
                try {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER);
                    View adView = AdManager.getInstance(getApplicationContext()).getNativeView();
                    mAdView1.addView(adView, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mSvAd.startAnimation(animationSet);
    }

    /**
     * Used for the empty-list path: the ad panel slides up from one panel height below while
     * fading in, with no success text set.
     */
    private void playAdSlideInAnimation() {
        final AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRlClean.setVisibility(View.GONE);
                try {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER);
                    View adView = AdManager.getInstance(getApplicationContext()).getNativeView();
                    mAdView1.addView(adView, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mSvAd.startAnimation(animationSet);
    }

    private ProcessAdapter processAdapter;

    /**
     * Each row fades in over 300 ms while sliding from one row width to the right. The delay of
     * 0.5 times the set's 500 ms duration starts each row 250 ms after the previous one.
     */
    private LayoutAnimationController createListEnterAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        set.addAnimation(alphaAnimation);
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        set.addAnimation(translateAnimation);
        return new LayoutAnimationController(set, 0.5f);
    }

    /**
     * Rows leave in reverse order, last row first, fading out over 700 ms while sliding seven row
     * widths to the left over 2 s. The 0.17 delay staggers them by about 340 ms.
     */
    private LayoutAnimationController createListExitAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(700);
        set.addAnimation(alphaAnimation);
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -7f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(2000);
        set.addAnimation(translateAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the exit animation ends, the full-screen ad is requested.
                loadInterstitialAd();

            }
        });

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.17f);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        return controller;
    }

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip the findViewById calls.
     */
    class ProcessViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        CheckBox checkBox;
    }

    class ProcessAdapter extends BaseAdapter {

        private ProcessAdapter() {
        }

        @Override
        public int getCount() {
            // processList must be non-null here, which is why the adapter is created only after
            // the scan assigns it.
            return processList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ProcessInfo info = processList.get(position);
            ProcessViewHolder holder;
            // A recycled row already carries its holder in its tag. Only new rows are inflated and
            // get a holder.
            if (convertView != null) {
                holder = (ProcessViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getApplicationContext(),R.layout.item_process_freeable, null);
                holder = new ProcessViewHolder();
                holder.iconView = convertView.findViewById(R.id.iv_process_icon);
                holder.nameView = convertView.findViewById(R.id.tv_item_process_name);
                holder.sizeView = convertView.findViewById(R.id.tv_item_process_size);
                holder.checkBox = convertView.findViewById(R.id.cb_process);
                convertView.setTag(holder);
            }


            holder.iconView.setImageDrawable(info.getAppIcon());
            String packageLabel = info.getAppName();
            // App names longer than 16 characters are cut to their first 16. For example, an
            // 18-character name loses its last two characters.
            if (info.getAppName().length() > 16)
                packageLabel = info.getAppName().substring(0, 16);
            holder.nameView.setText(packageLabel);
            holder.sizeView.setText(Formatter.formatFileSize(getApplicationContext(), info.getMemSize()));

            if (info.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // The listener is set again on every bind, because a recycled row would otherwise
            // toggle the entry it showed before.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles from the model's checked flag rather than the checkbox's state, then
                    // refreshes the button total.
                    if (info.isChecked()) {
                        holder.checkBox.setChecked(false);
                        info.setChecked(false);
                        updateCleanButtonText();
                    } else {
                        holder.checkBox.setChecked(true);
                        info.setChecked(true);
                        updateCleanButtonText();
                    }
                }
            });
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return processList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list relies on positions, not ids, to tell rows
            // apart.
            return 0;
        }
    }


}
