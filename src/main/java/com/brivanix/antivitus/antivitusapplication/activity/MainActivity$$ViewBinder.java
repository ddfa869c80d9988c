/*
 * Connects MainActivity's view fields to the views of an inflated layout, and later clears them.
 * bind looks up each id in source through the Finder, casts the view to the type of the field it
 * is assigned to, and stores it on target. unbind sets the same fields back to null. Both methods
 * cover the same fields in the same order, so a field added to one must also be added to the
 * other.
 */
package com.brivanix.antivitus.antivitusapplication.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.free.antivirus.booster.R;

/**
 * The binder sits in MainActivity's package, so it can write the activity's package-private fields
 * directly. Those fields need no accessors and must not be made private.
 */
public class MainActivity$$ViewBinder<T extends com.brivanix.antivitus.antivitusapplication.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for every lookup. Only the cast result is kept on the target,
        // so this variable holds nothing once bind returns.
        View view;
        // findRequiredView throws when the id is not found in source, and the error message
        // carries the field description. Binding therefore stops at the first missing id and does
        // not leave that field null.
        view = finder.findRequiredView(source, R.id.iv_scan, "field 'mIvScan'");
        // castView casts to the type of the field being assigned, which is inferred from the
        // assignment. If the layout's view has a different class, the cast fails, and the field
        // description appears in the error.
        target.mIvScan = finder.castView(view, R.id.iv_scan, "field 'mIvScan'");
        view = finder.findRequiredView(source, R.id.iv_status_round, "field 'mIvStatusRound'");
        target.mIvStatusRound = finder.castView(view, R.id.iv_status_round, "field 'mIvStatusRound'");
        view = finder.findRequiredView(source, R.id.iv_clean, "field 'mIvClean'");
        target.mIvClean = finder.castView(view, R.id.iv_clean, "field 'mIvClean'");
        view = finder.findRequiredView(source, R.id.tv_clean, "field 'mTvClean'");
        target.mTvClean = finder.castView(view, R.id.tv_clean, "field 'mTvClean'");
        view = finder.findRequiredView(source, R.id.rl_clean, "field 'mRlClean'");
        target.mRlClean = finder.castView(view, R.id.rl_clean, "field 'mRlClean'");
        view = finder.findRequiredView(source, R.id.iv_app_lock, "field 'mIvAppLock'");
        target.mIvAppLock = finder.castView(view, R.id.iv_app_lock, "field 'mIvAppLock'");
        view = finder.findRequiredView(source, R.id.tv_app_lock, "field 'mTvAppLock'");
        target.mTvAppLock = finder.castView(view, R.id.tv_app_lock, "field 'mTvAppLock'");
        view = finder.findRequiredView(source, R.id.rl_app_lock, "field 'mRlAppLock'");
        target.mRlAppLock = finder.castView(view, R.id.rl_app_lock, "field 'mRlAppLock'");
        view = finder.findRequiredView(source, R.id.iv_private_image, "field 'mIvPrivateImage'");
        target.mIvPrivateImage = finder.castView(view, R.id.iv_private_image, "field 'mIvPrivateImage'");
        view = finder.findRequiredView(source, R.id.tv_private_image, "field 'mTvPrivateImage'");
        target.mTvPrivateImage = finder.castView(view, R.id.tv_private_image, "field 'mTvPrivateImage'");
        view = finder.findRequiredView(source, R.id.rl_private_image, "field 'mRlPrivateImage'");
        target.mRlPrivateImage = finder.castView(view, R.id.rl_private_image, "field 'mRlPrivateImage'");
        view = finder.findRequiredView(source, R.id.iv_battery_management, "field 'mIvBatteryManagement'");
        target.mIvBatteryManagement = finder.castView(view, R.id.iv_battery_management, "field 'mIvBatteryManagement'");
        view = finder.findRequiredView(source, R.id.tv_battery_management, "field 'mTvBatteryManagement'");
        target.mTvBatteryManagement = finder.castView(view, R.id.tv_battery_management, "field 'mTvBatteryManagement'");
        view = finder.findRequiredView(source, R.id.rl_battery_management, "field 'mRlBatteryManagement'");
        target.mRlBatteryManagement = finder.castView(view, R.id.rl_battery_management, "field 'mRlBatteryManagement'");
        view = finder.findRequiredView(source, R.id.action_menu_view, "field 'mActionMenuView'");
        target.mActionMenuView = finder.castView(view, R.id.action_menu_view, "field 'mActionMenuView'");
        // This id comes from the com.google.android.gms R class, unlike the others, which use the
        // app's R. The same id is used in MainActivity's @Bind annotation, so both places must
        // change together.
        view = finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, com.google.android.gms.R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
        target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
        view = finder.findRequiredView(source, R.id.tv_scan, "field 'mTvScan'");
        target.mTvScan = finder.castView(view, R.id.tv_scan, "field 'mTvScan'");
        view = finder.findRequiredView(source, R.id.iv_recommend, "field 'mIvRecommend'");
        target.mIvRecommend = finder.castView(view, R.id.iv_recommend, "field 'mIvRecommend'");
        view = finder.findRequiredView(source, R.id.tv_last_scan_time, "field 'mTvLastScanTime'");
        target.mTvLastScanTime = finder.castView(view, R.id.tv_last_scan_time, "field 'mTvLastScanTime'");
        // The view is stored as whatever type the field declares, which in MainActivity is
        // FrameLayout even though the name starts with mIv.
        view = finder.findRequiredView(source, R.id.iv_stay_big_round, "field 'mIvStayBigRound'");
        target.mIvStayBigRound = finder.castView(view, R.id.iv_stay_big_round, "field 'mIvStayBigRound'");
        view = finder.findRequiredView(source, R.id.new_photo_found, "field 'mNewPhotoFound'");
        target.mNewPhotoFound = finder.castView(view, R.id.new_photo_found, "field 'mNewPhotoFound'");
    }

    @Override
    public void unbind(T target) {
        // Only the references on target are dropped. Click listeners that MainActivity set on
        // these views are not removed here.
        target.mIvScan = null;
        target.mIvStatusRound = null;
        target.mIvClean = null;
        target.mTvClean = null;
        target.mRlClean = null;
        target.mIvAppLock = null;
        target.mTvAppLock = null;
        target.mRlAppLock = null;
        target.mIvPrivateImage = null;
        target.mTvPrivateImage = null;
        target.mRlPrivateImage = null;
        target.mIvBatteryManagement = null;
        target.mTvBatteryManagement = null;
        target.mRlBatteryManagement = null;
        target.mActionMenuView = null;
        target.mToolbar = null;
        target.mAppBar = null;
        target.mTvScan = null;
        target.mIvRecommend = null;
        target.mTvLastScanTime = null;
        target.mIvStayBigRound = null;
        target.mNewPhotoFound = null;
    }
}
