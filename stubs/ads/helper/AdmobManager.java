// Stand-in for the AdMob ad SDK's manager (the SDK is not served and not rebuilt here).
package ads.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * The AdMob network: a placement is ready when it is enabled and a unit is configured for it;
 * ready banners and natives are placeholder views, and a full-screen show is reported at once.
 */
public class AdmobManager extends AdNetworkStandIn {

    private boolean bannerEnabled;
    private boolean nativeEnabled;
    private boolean nativeEnEnabled;
    private boolean fullEnabled;

    public AdmobManager(Context context) {
        super(context);
    }

    public void setBannerEnabled(boolean enabled) {
        bannerEnabled = enabled;
    }

    public void setNativeEnabled(boolean enabled) {
        nativeEnabled = enabled;
    }

    public void setNativeEnEnabled(boolean enabled) {
        nativeEnEnabled = enabled;
    }

    public void setFullEnabled(boolean enabled) {
        fullEnabled = enabled;
    }

    public View getBanner() {
        if (bannerEnabled && !TextUtils.isEmpty(config().bannerIds.admobId)) {
            return placeholder("AdMob banner");
        }
        return null;
    }

    public boolean isNativeReady() {
        return nativeEnabled && hasUnit(config().admobNative, 0);
    }

    public View getNative() {
        return isNativeReady() ? placeholder("AdMob native") : null;
    }

    public View getNativeEn() {
        if (nativeEnEnabled && hasUnit(config().admobBannerNative, 0)) {
            return placeholder("AdMob native");
        }
        return null;
    }

    public boolean isFullReady() {
        return isFullReadyFor(0);
    }

    public boolean isFullReadyFor(int position) {
        return fullEnabled && hasUnit(config().admobFull, position);
    }

    public void showFull() {
        showFullFor(0);
    }

    public void showFullFor(int position) {
        if (isFullReadyFor(position)) {
            shown(4);
        }
    }

    public void refresh() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }

    public void release() {
    }

    public void loadNative() {
    }

    public void load() {
    }

    public void cancel(int position) {
    }
}
