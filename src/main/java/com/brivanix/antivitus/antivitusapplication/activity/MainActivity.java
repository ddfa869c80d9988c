/*
 * Runs the home screen: it binds views with ButterKnife, sends taps on the feature tiles to other
 * activities, and drives a "smart_charge" on/off preference through a toolbar menu item and two
 * bottom dialogs. onCreate binds the views and may schedule the first enable prompt. onStart
 * rebuilds the menu from the preference, onResume attaches the banner and may show a full-screen
 * ad, and onStop cancels any pending prompt. The default SharedPreferences keys smart_charge and
 * cancel_smart_charge_dialog, the adReadyReported flag, and the single smartChargeDialog reference
 * are shared by the lifecycle methods, the menu code and both dialogs.
 */
package com.brivanix.antivitus.antivitusapplication.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.antivitus.antivitusapplication.AntiVirusApplication;
import com.brivanix.antivitus.antivitusapplication.antivirus.activity.MD5Activity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.AppListActivity;
import com.brivanix.antivitus.antivitusapplication.app.lock.activity.StartUpWizardActivity;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;
import com.brivanix.antivitus.antivitusapplication.batterysaver.activity.BatteryMainActivity;
import com.brivanix.antivitus.antivitusapplication.clean.memory.activity.CleanMemoryActivity;
import com.brivanix.antivitus.antivitusapplication.photo.lock.activity.PhotoVaultActivity;
import com.brivanix.antivitus.antivitusapplication.recommend.AsyncDownloadService;
import com.free.antivirus.booster.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.game.UMGameAgent;

import ads.helper.AdManager;
import ads.helper.AppUtils;
import ads.helper.EventLogger;
import ads.helper.EventTracker;
import ads.helper.LockSettings;
import ads.helper.PrefsHelper;
import ads.helper.RateState;
import ads.helper.StartupHelper;

/**
 * The activity is both the click listener for the feature tiles and the menu listener for
 * mActionMenuView. Each callback dispatches on the view id or the item id.
 */
public class MainActivity extends UnLockActivity implements ActionMenuView.OnMenuItemClickListener, View.OnClickListener{

    /**
     * The bound fields are null until ButterKnife.bind runs in onCreate. The companion ViewBinder
     * fills them in declaration order and throws if any id is missing from activity_main.
     */
    @Bind(R.id.iv_scan)
    ImageView mIvScan;
    @Bind(R.id.iv_status_round)
    ImageView mIvStatusRound;
    @Bind(R.id.iv_clean)
    ImageView mIvClean;
    @Bind(R.id.tv_clean)
    TextView mTvClean;
    @Bind(R.id.rl_clean)
    RelativeLayout mRlClean;
    @Bind(R.id.iv_app_lock)
    ImageView mIvAppLock;
    @Bind(R.id.tv_app_lock)
    TextView mTvAppLock;
    @Bind(R.id.rl_app_lock)
    RelativeLayout mRlAppLock;
    @Bind(R.id.iv_private_image)
    ImageView mIvPrivateImage;
    @Bind(R.id.tv_private_image)
    TextView mTvPrivateImage;
    @Bind(R.id.rl_private_image)
    RelativeLayout mRlPrivateImage;
    @Bind(R.id.iv_battery_management)
    ImageView mIvBatteryManagement;
    @Bind(R.id.tv_battery_management)
    TextView mTvBatteryManagement;
    @Bind(R.id.rl_battery_management)
    RelativeLayout mRlBatteryManagement;
    @Bind(R.id.action_menu_view)
    ActionMenuView mActionMenuView;
    /**
     * The toolbar id is taken from the com.google.android.gms R class, matching the lookup in the
     * ViewBinder.
     */
    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar)
    AppBarLayout mAppBar;
    @Bind(R.id.tv_scan)
    TextView mTvScan;
    @Bind(R.id.iv_recommend)
    ImageView mIvRecommend;
    @Bind(R.id.tv_last_scan_time)
    TextView mTvLastScanTime;
    /**
     * Although the name suggests an image, this is bound as a FrameLayout. A tap on it takes the
     * virus scan branch of onClick.
     */
    @Bind(R.id.iv_stay_big_round)
    FrameLayout mIvStayBigRound;
    /**
     * This red-dot marker is visible only while the PrefsHelper flag new_photo_found is true.
     * onCreate shows it, and a tap on the private image tile clears the flag and hides it.
     */
    @Bind(R.id.new_photo_found)
    ImageView mNewPhotoFound;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. It
     * is used only to delay smartChargeDialogTask, and handleMessage adds nothing to the default
     * behaviour.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * At most one rating dialog is kept. showFiveStarDialog dismisses the previous one before
     * replacing it, and onDestroy dismisses the current one.
     */
    private Dialog ratingDialog;
    /**
     * The open dialog and the close dialog share this one reference. Each show method dismisses
     * whatever is held here before building a new one, so only one smart-charge dialog is on
     * screen at a time.
     */
    private DialogPlus smartChargeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before bind, because the binder looks the views up in the
        // inflated layout. bind must run before setSupportActionBar, because mToolbar is null
        // until then.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(0);
        // 设置按钮事件监听
        setClickListeners();
        // 智能锁屏
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The prompt is scheduled only while the feature is off and the prompt has never been
        // dismissed or cancelled. Both of the dialog's listeners set cancel_smart_charge_dialog to
        // true. For example, on a fresh install both keys read false, so the prompt appears after
        // 1500 ms; once it is closed in any way, later onCreate calls skip it.
        if (!sp.getBoolean("smart_charge", false) && !sp.getBoolean("cancel_smart_charge_dialog", false)) {
            // 之前没有打开过, 显示开启提示
            if (smartChargeDialogTask == null) {
                // The Runnable is created once and kept in a field, so onStop can remove this
                // exact instance from the handler's queue.
                smartChargeDialogTask = new Runnable() {
                    @Override
                    public void run() {
                        showSmartChargeOpenDialog();
                    }
                };
            }
            // If the activity stops within the 1500 ms delay, onStop removes the task and the
            // prompt is not shown. It is not scheduled again on restart, because only onCreate
            // posts it.
            handler.postDelayed(smartChargeDialogTask, 1500);
        }

        AdManager.getInstance(getApplicationContext()).release();
        EventTracker.getInstance(this).sendEvent("广告", "屏幕浏览", "新首页");
        EventLogger.getInstance(getApplicationContext()).logEvent("屏幕浏览", "主界面");
        EventLogger.getInstance(getApplicationContext()).logEvent("广告", "屏幕浏览", "新首页");
        // 上报首页全屏广告是否准备好, 准备好之后不再上报
        if (!adReadyReported) {
            // adReadyReported becomes true only when isReadyFor(0) is true. Until then, every
            // onCreate logs the not-ready event and calls showFullAdFor(0). The flag is an
            // instance field, so a recreated activity starts reporting again.
            if (!AdManager.getInstance(getApplicationContext()).isReadyFor(0)) {
                EventTracker.getInstance(this).sendEvent("广告", "广告没有准备好", "新首页");
                EventLogger.getInstance(getApplicationContext()).logEvent("广告", "广告没有准备好", "新首页");
            } else {
                EventTracker.getInstance(this).sendEvent("广告", "广告准备好", "新首页");
                EventLogger.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "新首页");
                adReadyReported = true;
            }
            AdManager.getInstance(getApplicationContext()).showFullAdFor(0);
        }

        // The flag is read once at creation. If it is set while the activity is alive, the dot
        // stays hidden until the next onCreate.
        if (PrefsHelper.getInstance(this).getBoolean("new_photo_found", false)) {
            mNewPhotoFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This stays null when onCreate's prompt conditions fail, and onStop checks for that case
     * before removing callbacks.
     */
    private Runnable smartChargeDialogTask;
    private boolean adReadyReported = false;

    /**
     * The old action view is cleared first, so its endless shake is stopped before the item is
     * discarded. The menu is cleared before inflating because inflate adds items to what is
     * already there. On the first call the menu is empty, findItem returns null, and
     * clearMenuItemActionView returns early.
     */
    private void showAnimatedSmartChargeMenu() {
        clearMenuItemActionView(mActionMenuView.getMenu().findItem(R.id.smart_charge));
        mActionMenuView.setOnMenuItemClickListener(this);
        mActionMenuView.getMenu().clear();
        getMenuInflater().inflate(R.menu.main_activity_menu_smart, mActionMenuView.getMenu());
        showAnimatedSmartChargeItem(mActionMenuView.getMenu().findItem(R.id.smart_charge));
    }

    /**
     * Same rebuild as showAnimatedSmartChargeMenu, but the item gets only the static close icon
     * and no action view. Taps on it therefore go to onMenuItemClick.
     */
    private void showClosedSmartChargeMenu() {
        clearMenuItemActionView(mActionMenuView.getMenu().findItem(R.id.smart_charge));
        mActionMenuView.setOnMenuItemClickListener(this);
        mActionMenuView.getMenu().clear();
        getMenuInflater().inflate(R.menu.main_activity_menu_smart, mActionMenuView.getMenu());
        MenuItem menuItem = mActionMenuView.getMenu().findItem(R.id.smart_charge);
        menuItem.setIcon(R.drawable.main_smart_close);
    }

    /**
     * The inflated view replaces the item's normal presentation, so taps land on this view's own
     * listener rather than on onMenuItemClick. That listener does the same preference check as the
     * smart_charge menu branch but logs no events.
     */
    private void showAnimatedSmartChargeItem(final MenuItem menuItem) {
        clearMenuItemActionView(menuItem);
        ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.action_view, null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMenuItemActionView(menuItem);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                // The preference is read at tap time, not when the view was built, so changes made
                // from either dialog are picked up.
                if (sp.getBoolean("smart_charge", false)) {
                    // 之前已经打开过
                    showSmartChargeCloseDialog();
                    sp.edit().putBoolean("smart_charge", true).commit();
                } else {
                    // 之前没有打开过
                    showSmartChargeOpenDialog();
                    sp.edit().putBoolean("smart_charge", false).commit();
                }
            }
        });
        imageView.setImageResource(R.drawable.main_smart);
        menuItem.setActionView(imageView);
        // With REVERSE and INFINITE repeat settings, the icon rocks back and forth until
        // clearMenuItemActionView calls clearAnimation.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.slow_shake);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(shakeAnimation);
    }

    /**
     * Handles both a null item and an item without an action view by returning. Otherwise it stops
     * the animation before detaching the view.
     */
    private void clearMenuItemActionView(MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        View actionView = menuItem.getActionView();
        if (actionView == null) {
            return;
        }
        actionView.clearAnimation();
        menuItem.setActionView(null);
    }

    @Override
    protected void onResume() {
        AdManager.getInstance(getApplicationContext()).destroy();
        // The layout params centre the banner horizontally and pin it to the bottom of the ad_view
        // container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout bannerContainerLayout = findViewById(R.id.ad_view);
        // Any exception thrown by getBannerView or addView is swallowed, so onResume continues
        // without a banner.
        try {
            bannerContainerLayout.addView(AdManager.getInstance(getApplicationContext()).getBannerView(), lp);
        } catch (Exception e) {
        }

        // super.onResume runs after the banner is attached, and AdManager.onResume runs after
        // super. onPause undoes this in the reverse order.
        super.onResume();
        AdManager.getInstance(getApplicationContext()).onResume();

        // Unlike onCreate, this path logs only the ready event and never the not-ready event.
        // showFullAdFor(0) is still called on every resume until readiness has been reported.
        if (!adReadyReported) {
            if (AdManager.getInstance(getApplicationContext()).isReadyFor(0)) {
                EventTracker.getInstance(this).sendEvent("广告", "广告准备好", "新首页");
                EventLogger.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "新首页");
                adReadyReported = true;
            }
            AdManager.getInstance(getApplicationContext()).showFullAdFor(0);
        }
    }

    @Override
    protected void onPause() {
        // AdManager is paused before super.onPause, mirroring onResume, where AdManager resumes
        // after super.
        AdManager.getInstance(getApplicationContext()).onPause();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StartupHelper.onActivityStart(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The menu is rebuilt on every start, so it reflects any change to the preference made
        // while the activity was stopped. With the feature off the icon shakes; with it on, the
        // static close icon is shown.
        if (!sp.getBoolean("smart_charge", false)) {
            showAnimatedSmartChargeMenu();
        } else {
            showClosedSmartChargeMenu();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the callback keeps the delayed prompt from opening on an activity that is no
        // longer visible.
        if (smartChargeDialogTask != null) {
            handler.removeCallbacks(smartChargeDialogTask);
        }
    }

    private void showSmartChargeOpenDialog() {
        // Any dialog already held in the shared field is dismissed before the field is
        // overwritten, so an older dialog is not left orphaned on screen.
        if (smartChargeDialog != null) {
            smartChargeDialog.dismiss();
        }
        ViewHolder dialogView = new ViewHolder(R.layout.smart_chrage_dialog);
        // The dialog is a cancelable bottom sheet. The dismiss listener rebuilds the menu from the
        // current preference, while the cancel listener always shows the animated menu. Both
        // listeners mark the prompt as seen, so onCreate will not schedule it again.
        smartChargeDialog = DialogPlus.newDialog(this).setContentHolder(dialogView).setGravity(Gravity.BOTTOM).setCancelable(true).setExpanded(false)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        if (sp.getBoolean("smart_charge", false)) {
                            // 之前已经打开过
                            showClosedSmartChargeMenu();
                        } else {
                            // 之前没有打开过
                            showAnimatedSmartChargeMenu();
                        }

                        //标记已经显示过此对话框
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("cancel_smart_charge_dialog", true).commit();
                    }
                }).setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        showAnimatedSmartChargeMenu();
                        //标记已经显示过此对话框
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("cancel_smart_charge_dialog", true).commit();
                    }
                }).create();
        View.OnClickListener openClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is committed before dismiss. The dismiss listener reads the
                // preference, so it sees true and shows the closed icon.
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("smart_charge", true).commit();
                Toast.makeText(MainActivity.this, R.string.success_open_smart_charge, Toast.LENGTH_SHORT).show();
                if (smartChargeDialog != null) {
                    smartChargeDialog.dismiss();
                }
                EventTracker.getInstance(getApplicationContext()).sendEvent("充电锁屏", "点击开启按钮");
                EventLogger.getInstance(getApplicationContext()).logEvent("充电锁屏", "点击开启按钮");
            }
        };
        smartChargeDialog.getHolderView().findViewById(R.id.tv_open).setOnClickListener(openClickListener);

        View.OnClickListener titleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, so the tap dismisses whichever
                // smart-charge dialog is current.
                smartChargeDialog.dismiss();
            }
        };
        smartChargeDialog.getHolderView().findViewById(R.id.tv_title).setOnClickListener(titleClickListener);
        smartChargeDialog.show();
    }

    private void showSmartChargeCloseDialog() {
        if (smartChargeDialog != null) {
            smartChargeDialog.dismiss();
        }

        // This mirrors showSmartChargeOpenDialog with a different layout and a close button. Its
        // cancel listener shows the static closed menu instead of the animated one.
        ViewHolder dialogView = new ViewHolder(R.layout.smart_chrage_dialog_close);
        smartChargeDialog = DialogPlus.newDialog(this).setContentHolder(dialogView).setGravity(Gravity.BOTTOM).setCancelable(true).setExpanded(false)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        if (sp.getBoolean("smart_charge", false)) {
                            // 之前已经打开过
                            showClosedSmartChargeMenu();
                        } else {
                            // 之前没有打开过
                            showAnimatedSmartChargeMenu();
                        }

                        //标记已经显示过此对话框
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("cancel_smart_charge_dialog", true).commit();
                    }
                }).setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        showClosedSmartChargeMenu();
                        //标记已经显示过此对话框
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("cancel_smart_charge_dialog", true).commit();
                    }
                }).create();
        smartChargeDialog.getHolderView().findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Committing false before dismiss lets the dismiss listener see that the feature
                // is off and switch the menu back to the shaking icon.
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("smart_charge", false).commit();
                Toast.makeText(MainActivity.this, R.string.success_close_smart_charge, Toast.LENGTH_SHORT).show();
                if (smartChargeDialog != null) {
                    smartChargeDialog.dismiss();
                }
                EventTracker.getInstance(getApplicationContext()).sendEvent("充电锁屏", "点击关闭按钮");
                EventLogger.getInstance(getApplicationContext()).logEvent("充电锁屏", "点击关闭按钮");
            }
        });
        View.OnClickListener titleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartChargeDialog.dismiss();
            }
        };
        smartChargeDialog.getHolderView().findViewById(R.id.tv_title).setOnClickListener(titleClickListener);
        smartChargeDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Until the app is rated, Back opens the rating dialog instead of leaving. Both dialog
        // buttons set the rated state, so the next Back press exits normally.
        if (!RateState.isRated(this)) {
            showFiveStarDialog();
        }else {
            super.onBackPressed();
        }
    }

    private void showFiveStarDialog() {
        if (ratingDialog != null) {
            ratingDialog.dismiss();
        }
        ratingDialog = new Dialog(this);
        // requestWindowFeature has to be called before setContentView, or the platform rejects it.
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog);
        ratingDialog.setContentView(R.layout.five_layout);
        ratingDialog.findViewById(R.id.tv_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "dislike" still counts as rated, and the activity finishes straight
                // away instead of waiting for another Back press.
                RateState.setRated(MainActivity.this, true);
                ratingDialog.dismiss();
                finish();

            }
        });
        ratingDialog.findViewById(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rated state is set before the store is tried, whether or not either open
                // call succeeds.
                RateState.setRated(MainActivity.this, true);
                // If openInMarket returns false, openInBrowser is tried with the same source tag. The
                // activity stays open afterwards.
                if (!AppUtils.openInMarket(v.getContext(), getPackageName(), "dialog_five")) {
                    AppUtils.openInBrowser(v.getContext(), getPackageName(), "dialog_five");
                }
                ratingDialog.dismiss();
            }
        });
        ratingDialog.show();
    }

    private void setClickListeners() {
        // All six views route to onClick(View). mIvStayBigRound is the one that starts the scan.
        mIvStayBigRound.setOnClickListener(this);
        mRlClean.setOnClickListener(this);
        mRlAppLock.setOnClickListener(this);
        mRlPrivateImage.setOnClickListener(this);
        mRlBatteryManagement.setOnClickListener(this);
        mIvRecommend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the scan branch sets showAd, so the full-screen ad block after the switch runs for
        // scan taps alone. adPlace supplies the label for its readiness events. For example, a
        // scan tap with functionAdEnabled true launches the scan if the device is online, logs the
        // events, logs ready or not ready under the scan label, and then calls showFullAdFor(1).
        // This happens even when the scan was refused for lack of network.
        String adPlace = "";
        boolean showAd = false;
        switch (v.getId()) {
            case R.id.rl_clean:
                startActivity(new Intent(MainActivity.this, CleanMemoryActivity.class));
                adPlace = "清理";
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "清理");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "清理");
                EventLogger.getInstance(getApplicationContext()).logEvent("广告", "点击功能按钮", "清理");
                break;
            case R.id.iv_stay_big_round:
                startVirusScanIfOnline();
                adPlace = "病毒扫描";
                showAd = true;
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "病毒扫描");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "病毒扫描");
                EventLogger.getInstance(getApplicationContext()).logEvent("广告", "点击功能按钮", "病毒扫描");
                break;
            case R.id.iv_recommend:
                // The recommend button starts the download service and logs no events.
                AsyncDownloadService.start(this);
                break;
            case R.id.rl_app_lock:
                openLockFeature(true);
                break;
            case R.id.rl_private_image:
                // 先检查是否是发现了新照片的显示, 如果是则按下了此按钮之后应该去掉新照片的标记
                if (PrefsHelper.getInstance(this).getBoolean("new_photo_found", false)) {
                    // 已经发现过新的照片, 显示过小红点, 把它去掉.
                    PrefsHelper.getInstance(this).putBoolean("new_photo_found", false);
                    mNewPhotoFound.setVisibility(View.GONE);
                }
                // Passing false selects the photo vault path in openLockFeature.
                openLockFeature(false);
                break;
            case R.id.rl_battery_management:
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "电池管理");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "电池管理");
                openBatteryManagement();
                break;
        }

        if (AntiVirusApplication.functionAdEnabled && showAd) {
            EventTracker.getInstance(this).sendEvent("广告", "点击功能按钮");
            EventLogger.getInstance(this).logEvent("广告", "点击功能按钮");
            UMGameAgent.onEvent(getApplicationContext(), "gnan");

            // Readiness is logged under adPlace, but showFullAdFor(1) is called whether or not
            // isReadyFor(1) returned true.
            if (!AdManager.getInstance(getApplicationContext()).isReadyFor(1)) {
                EventTracker.getInstance(this).sendEvent("广告", "广告没有准备好", adPlace);
                EventLogger.getInstance(getApplicationContext()).logEvent("广告", "广告没有准备好", adPlace);
            } else {
                EventTracker.getInstance(this).sendEvent("广告", "广告准备好", adPlace);
                EventLogger.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", adPlace);
            }
            AdManager.getInstance(getApplicationContext()).showFullAdFor(1);
        }
    }

    private void startVirusScanIfOnline() {
        // With no network, the tap logs an event and shows a toast, and no activity is started.
        if (AppUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, MD5Activity.class));
        } else {
            EventLogger.getInstance(this).logEvent("主界面", "扫描APK_没有网");
            Toast.makeText(MainActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    private void openBatteryManagement() {
        startActivity(new Intent(this, BatteryMainActivity.class));
    }

    private void openLockFeature(boolean isOpenAppList) {
        // If the lock is already configured, the requested screen opens directly. Otherwise
        // StartUpWizardActivity opens with a "from" extra of "applock" or "imagelock" that names
        // the requested feature. The same click events are logged either way.
        if (LockSettings.getInstance(this).isLockConfigured()) {
            if (isOpenAppList) {
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "applock");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "applock");
                startActivity(new Intent(this, AppListActivity.class));
            } else {
                // 打开私密相册
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "photolock");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "photolock");
                startActivity(new Intent(this, PhotoVaultActivity.class));
            }
        } else {
            // 启动向导
            if (isOpenAppList) {
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "applock");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "applock");
                startActivity(new Intent(this, StartUpWizardActivity.class).putExtra("from", "applock"));
            } else {
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "photolock");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "photolock");
                startActivity(new Intent(this, StartUpWizardActivity.class).putExtra("from", "imagelock"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rating dialog is dismissed here so it does not outlive its window when the activity
        // is destroyed.
        if (ratingDialog != null) {
            ratingDialog.dismiss();
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false for every item. The smart_charge branch uses the same preference check as
        // the action view's own listener, but it also logs click events.
        switch (item.getItemId()) {
            case R.id.version:
                AppUtils.showVersion(this);
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "version");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "version");
                break;
            case R.id.feedback:
                AppUtils.sendFeedback(this);
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "feedback");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "feedback");
                break;
            case R.id.give_us_five_stars:
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "give_us_five_stars");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "give_us_five_stars");
                // This uses the same market-then-browser fallback as the rating dialog, tagged
                // with "menu_five" instead of "dialog_five".
                if (!AppUtils.openInMarket(this, getPackageName(), "menu_five")) {
                    AppUtils.openInBrowser(this, getPackageName(), "menu_five");
                }
                break;
            case R.id.privacy_policy:
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "privacy_policy");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "privacy_policy");
                Uri uri = Uri.parse("https://policy.example/privacy/");
                // The fixed policy address is opened through ACTION_VIEW, so a browser or another
                // installed handler displays it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.smart_charge:
                EventTracker.getInstance(this).sendEvent("主界面", "点击", "smart_charge");
                EventLogger.getInstance(this).logEvent("主界面", "点击", "smart_charge");
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                // The current value picks the dialog: when the feature is on, the close dialog is
                // shown; when it is off, the open dialog is shown.
                if (sp.getBoolean("smart_charge", false)) {
                    // 之前已经打开过
                    showSmartChargeCloseDialog();
                    sp.edit().putBoolean("smart_charge", true).commit();
                } else {
                    // 之前没有打开过
                    showSmartChargeOpenDialog();
                    sp.edit().putBoolean("smart_charge", false).commit();
                }
                break;
        }
        return false;
    }
}
