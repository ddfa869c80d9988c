/*
 * Binds the views of the battery screen's layout into BatteryMainActivity's fields and clears them
 * again. bind looks up each view by resource id in the given source through the ButterKnife
 * Finder, requires it to exist, casts it to the field's declared type and assigns it. unbind sets
 * each of those same fields back to null. bind must run before the activity touches any of these
 * fields; after unbind they stay null until the next bind.
 */
package com.brivanix.antivitus.antivitusapplication.batterysaver.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.free.antivirus.booster.R;

/**
 * T is bounded by BatteryMainActivity so the binder can write that class's package-private view
 * fields directly. The same binder therefore also serves any subclass of the activity.
 */
public class BatteryMainActivity$$ViewBinder<T extends com.brivanix.antivitus.antivitusapplication.batterysaver.activity.BatteryMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in; for an activity bound with
   * ButterKnife.bind(this) that is the activity itself. Lookups run in a fixed order and
   * findRequiredView throws when an id is absent, so the first missing view stops binding and
   * leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch reference is reused for every lookup; each value is only kept long enough
    // to be cast into its field.
    View view;
    // Unlike every other id in this method, the toolbar id comes from a different R class. The
    // activity's own findViewById call in onCreate uses the same id, so both must resolve to the
    // same toolbar in the layout.
    view = finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'mToolbar'");
    // castView converts the found View to the field's declared type. The quoted text is the
    // description used in the error message if the lookup or the cast fails.
    target.mToolbar = finder.castView(view, com.google.android.gms.R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
    target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
    // Each toggle row is bound as the same triple: an icon ImageView, a label TextView, and the
    // LinearLayout that receives the row's click listener in the activity.
    view = finder.findRequiredView(source, R.id.imgbtnwifi, "field 'mImgbtnwifi'");
    target.mImgbtnwifi = finder.castView(view, R.id.imgbtnwifi, "field 'mImgbtnwifi'");
    view = finder.findRequiredView(source, R.id.txtwifioption, "field 'mTxtwifioption'");
    target.mTxtwifioption = finder.castView(view, R.id.txtwifioption, "field 'mTxtwifioption'");
    view = finder.findRequiredView(source, R.id.llwifi, "field 'mLlwifi'");
    target.mLlwifi = finder.castView(view, R.id.llwifi, "field 'mLlwifi'");
    view = finder.findRequiredView(source, R.id.imgbtnbluetooth, "field 'mImgbtnbluetooth'");
    target.mImgbtnbluetooth = finder.castView(view, R.id.imgbtnbluetooth, "field 'mImgbtnbluetooth'");
    view = finder.findRequiredView(source, R.id.txtbluetoothoption, "field 'mTxtbluetoothoption'");
    target.mTxtbluetoothoption = finder.castView(view, R.id.txtbluetoothoption, "field 'mTxtbluetoothoption'");
    view = finder.findRequiredView(source, R.id.llbluetooth, "field 'mLlbluetooth'");
    target.mLlbluetooth = finder.castView(view, R.id.llbluetooth, "field 'mLlbluetooth'");
    view = finder.findRequiredView(source, R.id.imgbtngps, "field 'mImgbtngps'");
    target.mImgbtngps = finder.castView(view, R.id.imgbtngps, "field 'mImgbtngps'");
    view = finder.findRequiredView(source, R.id.txtgpsoption, "field 'mTxtgpsoption'");
    target.mTxtgpsoption = finder.castView(view, R.id.txtgpsoption, "field 'mTxtgpsoption'");
    view = finder.findRequiredView(source, R.id.llgps, "field 'mLlgps'");
    target.mLlgps = finder.castView(view, R.id.llgps, "field 'mLlgps'");
    view = finder.findRequiredView(source, R.id.imgbtnFlightmode, "field 'mImgbtnFlightmode'");
    target.mImgbtnFlightmode = finder.castView(view, R.id.imgbtnFlightmode, "field 'mImgbtnFlightmode'");
    view = finder.findRequiredView(source, R.id.txtFlightmodeoption, "field 'mTxtFlightmodeoption'");
    target.mTxtFlightmodeoption = finder.castView(view, R.id.txtFlightmodeoption, "field 'mTxtFlightmodeoption'");
    view = finder.findRequiredView(source, R.id.llFlightmode, "field 'mLlFlightmode'");
    target.mLlFlightmode = finder.castView(view, R.id.llFlightmode, "field 'mLlFlightmode'");
    view = finder.findRequiredView(source, R.id.imgbtnData, "field 'mImgbtnData'");
    target.mImgbtnData = finder.castView(view, R.id.imgbtnData, "field 'mImgbtnData'");
    view = finder.findRequiredView(source, R.id.txtData, "field 'mTxtData'");
    target.mTxtData = finder.castView(view, R.id.txtData, "field 'mTxtData'");
    view = finder.findRequiredView(source, R.id.llData, "field 'mLlData'");
    target.mLlData = finder.castView(view, R.id.llData, "field 'mLlData'");
    view = finder.findRequiredView(source, R.id.imgbtnSound, "field 'mImgbtnSound'");
    target.mImgbtnSound = finder.castView(view, R.id.imgbtnSound, "field 'mImgbtnSound'");
    view = finder.findRequiredView(source, R.id.txtSound, "field 'mTxtSound'");
    target.mTxtSound = finder.castView(view, R.id.txtSound, "field 'mTxtSound'");
    view = finder.findRequiredView(source, R.id.llSound, "field 'mLlSound'");
    target.mLlSound = finder.castView(view, R.id.llSound, "field 'mLlSound'");
    view = finder.findRequiredView(source, R.id.imgbtnTimeout, "field 'mImgbtnTimeout'");
    target.mImgbtnTimeout = finder.castView(view, R.id.imgbtnTimeout, "field 'mImgbtnTimeout'");
    view = finder.findRequiredView(source, R.id.txtTimeout, "field 'mTxtTimeout'");
    target.mTxtTimeout = finder.castView(view, R.id.txtTimeout, "field 'mTxtTimeout'");
    view = finder.findRequiredView(source, R.id.llTimeout, "field 'mLlTimeout'");
    target.mLlTimeout = finder.castView(view, R.id.llTimeout, "field 'mLlTimeout'");
    view = finder.findRequiredView(source, R.id.imgbtnbrightness, "field 'mImgbtnbrightness'");
    target.mImgbtnbrightness = finder.castView(view, R.id.imgbtnbrightness, "field 'mImgbtnbrightness'");
    view = finder.findRequiredView(source, R.id.txtbrightnessoption, "field 'mTxtbrightnessoption'");
    target.mTxtbrightnessoption = finder.castView(view, R.id.txtbrightnessoption, "field 'mTxtbrightnessoption'");
    view = finder.findRequiredView(source, R.id.llbrightness, "field 'mLlbrightness'");
    target.mLlbrightness = finder.castView(view, R.id.llbrightness, "field 'mLlbrightness'");
    // The usage-estimate rows switch to a label, value and row triple. The activity writes only
    // the txt value views of these rows; the lbl views are bound but left as the layout defines
    // them.
    view = finder.findRequiredView(source, R.id.lblstandby, "field 'mLblstandby'");
    target.mLblstandby = finder.castView(view, R.id.lblstandby, "field 'mLblstandby'");
    view = finder.findRequiredView(source, R.id.txtstandby, "field 'mTxtstandby'");
    target.mTxtstandby = finder.castView(view, R.id.txtstandby, "field 'mTxtstandby'");
    view = finder.findRequiredView(source, R.id.llstandby, "field 'mLlstandby'");
    target.mLlstandby = finder.castView(view, R.id.llstandby, "field 'mLlstandby'");
    view = finder.findRequiredView(source, R.id.lblphone, "field 'mLblphone'");
    target.mLblphone = finder.castView(view, R.id.lblphone, "field 'mLblphone'");
    view = finder.findRequiredView(source, R.id.txtphone, "field 'mTxtphone'");
    target.mTxtphone = finder.castView(view, R.id.txtphone, "field 'mTxtphone'");
    view = finder.findRequiredView(source, R.id.llphone, "field 'mLlphone'");
    target.mLlphone = finder.castView(view, R.id.llphone, "field 'mLlphone'");
    view = finder.findRequiredView(source, R.id.lblNetwork, "field 'mLblNetwork'");
    target.mLblNetwork = finder.castView(view, R.id.lblNetwork, "field 'mLblNetwork'");
    view = finder.findRequiredView(source, R.id.txtNetwork, "field 'mTxtNetwork'");
    target.mTxtNetwork = finder.castView(view, R.id.txtNetwork, "field 'mTxtNetwork'");
    view = finder.findRequiredView(source, R.id.llnetwork, "field 'mLlnetwork'");
    target.mLlnetwork = finder.castView(view, R.id.llnetwork, "field 'mLlnetwork'");
    view = finder.findRequiredView(source, R.id.lblmusic, "field 'mLblmusic'");
    target.mLblmusic = finder.castView(view, R.id.lblmusic, "field 'mLblmusic'");
    view = finder.findRequiredView(source, R.id.txtMusic, "field 'mTxtMusic'");
    target.mTxtMusic = finder.castView(view, R.id.txtMusic, "field 'mTxtMusic'");
    view = finder.findRequiredView(source, R.id.llmusic, "field 'mLlmusic'");
    target.mLlmusic = finder.castView(view, R.id.llmusic, "field 'mLlmusic'");
    view = finder.findRequiredView(source, R.id.lblvideo, "field 'mLblvideo'");
    target.mLblvideo = finder.castView(view, R.id.lblvideo, "field 'mLblvideo'");
    view = finder.findRequiredView(source, R.id.txtVideo, "field 'mTxtVideo'");
    target.mTxtVideo = finder.castView(view, R.id.txtVideo, "field 'mTxtVideo'");
    view = finder.findRequiredView(source, R.id.llvideo, "field 'mLlvideo'");
    target.mLlvideo = finder.castView(view, R.id.llvideo, "field 'mLlvideo'");
    // Temperature and health have no row container or icon; the activity sets their text directly
    // from the stored battery data.
    view = finder.findRequiredView(source, R.id.lbltemperature, "field 'mLbltemperature'");
    target.mLbltemperature = finder.castView(view, R.id.lbltemperature, "field 'mLbltemperature'");
    view = finder.findRequiredView(source, R.id.lblhealth, "field 'mLblhealth'");
    target.mLblhealth = finder.castView(view, R.id.lblhealth, "field 'mLblhealth'");
    // The battery icon is bound last; the activity swaps its drawable according to the charge
    // band.
    view = finder.findRequiredView(source, R.id.iv_battery, "field 'mIvBattery'");
    target.mIvBattery = finder.castView(view, R.id.iv_battery, "field 'mIvBattery'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity holds no view references
   * after unbinding. Any code that reads these fields afterwards sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mProgressText = null;
    target.mImgbtnwifi = null;
    target.mTxtwifioption = null;
    target.mLlwifi = null;
    target.mImgbtnbluetooth = null;
    target.mTxtbluetoothoption = null;
    target.mLlbluetooth = null;
    target.mImgbtngps = null;
    target.mTxtgpsoption = null;
    target.mLlgps = null;
    target.mImgbtnFlightmode = null;
    target.mTxtFlightmodeoption = null;
    target.mLlFlightmode = null;
    target.mImgbtnData = null;
    target.mTxtData = null;
    target.mLlData = null;
    target.mImgbtnSound = null;
    target.mTxtSound = null;
    target.mLlSound = null;
    target.mImgbtnTimeout = null;
    target.mTxtTimeout = null;
    target.mLlTimeout = null;
    target.mImgbtnbrightness = null;
    target.mTxtbrightnessoption = null;
    target.mLlbrightness = null;
    target.mLblstandby = null;
    target.mTxtstandby = null;
    target.mLlstandby = null;
    target.mLblphone = null;
    target.mTxtphone = null;
    target.mLlphone = null;
    target.mLblNetwork = null;
    target.mTxtNetwork = null;
    target.mLlnetwork = null;
    target.mLblmusic = null;
    target.mTxtMusic = null;
    target.mLlmusic = null;
    target.mLblvideo = null;
    target.mTxtVideo = null;
    target.mLlvideo = null;
    target.mLbltemperature = null;
    target.mLblhealth = null;
    target.mIvBattery = null;
  }
}
