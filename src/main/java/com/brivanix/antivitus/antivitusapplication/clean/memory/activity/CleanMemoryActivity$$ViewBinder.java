/*
 * Copies the activity's views into its bound fields, then clears them again. bind fills each of
 * the 20 annotated fields in two steps: findRequiredView looks the view up by id under source, and
 * castView converts it to the field's type, using the quoted field description in any error.
 * ButterKnife.bind in the activity's onCreate runs this right after setContentView, so every field
 * is set before initViews or setupContentState reads it. unbind sets all the same fields back to
 * null.
 */
package com.brivanix.antivitus.antivitusapplication.clean.memory.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.antivitus.antivitusapplication.clean.memory.view.ProgressBarCircularIndeterminate;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.RiseNumberTextView;
import com.brivanix.antivitus.antivitusapplication.clean.memory.view.WaveView;
import com.google.android.gms.R;

/**
 * Typed on T extends CleanMemoryActivity, so the same binder can fill the package-visible fields
 * of the activity or of any subclass.
 */
public class CleanMemoryActivity$$ViewBinder<T extends CleanMemoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup before its cast result is stored in the
    // matching field.
    View view;
    // The toolbar id comes from the Play services R class, matching the @Bind on mToolbar. Every
    // other id comes from the app's own R class, so the two must stay in step with the
    // annotations.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, com.free.antivirus.booster.R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.wv, "field 'mWv'");
    target.mWv = finder.castView(view, com.free.antivirus.booster.R.id.wv, "field 'mWv'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.tv_memory, "field 'mTvMemory'");
    target.mTvMemory = finder.castView(view, com.free.antivirus.booster.R.id.tv_memory, "field 'mTvMemory'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.tv_memory_message, "field 'mTvMemoryMessage'");
    target.mTvMemoryMessage = finder.castView(view, com.free.antivirus.booster.R.id.tv_memory_message, "field 'mTvMemoryMessage'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.ll_clean, "field 'mLlClean'");
    target.mLlClean = finder.castView(view, com.free.antivirus.booster.R.id.ll_clean, "field 'mLlClean'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.lv_process, "field 'mLvProcess'");
    target.mLvProcess = finder.castView(view, com.free.antivirus.booster.R.id.lv_process, "field 'mLvProcess'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.process_pb_loading, "field 'mProcessPbLoading'");
    target.mProcessPbLoading = finder.castView(view, com.free.antivirus.booster.R.id.process_pb_loading, "field 'mProcessPbLoading'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.rl_process_loading, "field 'mRlProcessLoading'");
    target.mRlProcessLoading = finder.castView(view, com.free.antivirus.booster.R.id.rl_process_loading, "field 'mRlProcessLoading'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.fl_item_content, "field 'mFlItemContent'");
    target.mFlItemContent = finder.castView(view, com.free.antivirus.booster.R.id.fl_item_content, "field 'mFlItemContent'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.tv_clean_up, "field 'mTvCleanUp'");
    target.mTvCleanUp = finder.castView(view, com.free.antivirus.booster.R.id.tv_clean_up, "field 'mTvCleanUp'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.rl_clean, "field 'mRlClean'");
    target.mRlClean = finder.castView(view, com.free.antivirus.booster.R.id.rl_clean, "field 'mRlClean'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.tv_ad_success, "field 'mTvAdSuccess'");
    target.mTvAdSuccess = finder.castView(view, com.free.antivirus.booster.R.id.tv_ad_success, "field 'mTvAdSuccess'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.ll_second_in_rocket, "field 'mLlSecondInRocket'");
    target.mLlSecondInRocket = finder.castView(view, com.free.antivirus.booster.R.id.ll_second_in_rocket, "field 'mLlSecondInRocket'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.rl_ad_top, "field 'mRlAdTop'");
    target.mRlAdTop = finder.castView(view, com.free.antivirus.booster.R.id.rl_ad_top, "field 'mRlAdTop'");
    // mAdView1 is the frame that the activity later fills with the native ad view, so its declared
    // FrameLayout type must match the layout.
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.ad_view_1, "field 'mAdView1'");
    target.mAdView1 = finder.castView(view, com.free.antivirus.booster.R.id.ad_view_1, "field 'mAdView1'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.tv_flash_install, "field 'mTvFlashInstall'");
    target.mTvFlashInstall = finder.castView(view, com.free.antivirus.booster.R.id.tv_flash_install, "field 'mTvFlashInstall'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.ll_flash_ad, "field 'mLlFlashAd'");
    target.mLlFlashAd = finder.castView(view, com.free.antivirus.booster.R.id.ll_flash_ad, "field 'mLlFlashAd'");
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.ll_ad, "field 'mLlAd'");
    target.mLlAd = finder.castView(view, com.free.antivirus.booster.R.id.ll_ad, "field 'mLlAd'");
    // mSvAd is the ad panel that the activity shows and slides in once the clean panel is done.
    view = finder.findRequiredView(source, com.free.antivirus.booster.R.id.sv_ad, "field 'mSvAd'");
    target.mSvAd = finder.castView(view, com.free.antivirus.booster.R.id.sv_ad, "field 'mSvAd'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mWv = null;
    target.mTvMemory = null;
    target.mTvMemoryMessage = null;
    target.mLlClean = null;
    target.mLvProcess = null;
    target.mProcessPbLoading = null;
    target.mRlProcessLoading = null;
    target.mFlItemContent = null;
    target.mTvCleanUp = null;
    target.mRlClean = null;
    target.mTvAdSuccess = null;
    target.mLlSecondInRocket = null;
    target.mRlAdTop = null;
    target.mAdView1 = null;
    target.mTvFlashInstall = null;
    target.mLlFlashAd = null;
    target.mLlAd = null;
    target.mSvAd = null;
  }
}
