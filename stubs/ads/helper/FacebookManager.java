// Stand-in for the Facebook Audience Network ad SDK's manager (the SDK is not served and not
// rebuilt here).
package ads.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * The Facebook network, with its native-ad full-screen (FullN) and banner (BannerN)
 * placements: a placement is ready when it is enabled and a unit is configured for it; ready
 * banners and natives are placeholder views, and a full-screen show is reported at once.
 */
public class FacebookManager extends AdNetworkStandIn {

    private boolean bannerEnabled;
    private boolean nativeEnabled;
    private boolean fullEnabled;
    private boolean fullNEnabled;
    private boolean bannerNEnabled;

    public FacebookManager(Context context) {
        super(context);
    }

    public void setBannerEnabled(boolean enabled) {
        bannerEnabled = enabled;
    }

    public void setNativeEnabled(boolean enabled) {
        nativeEnabled = enabled;
    }

    public void setFullEnabled(boolean enabled) {
        fullEnabled = enabled;
    }

    public void setFullNEnabled(boolean enabled) {
        fullNEnabled = enabled;
    }

    public void setBannerNEnabled(boolean enabled) {
        bannerNEnabled = enabled;
    }

    /** Whether the Facebook-native banner is ready. */
    public boolean getBannerNative() {
        return bannerNEnabled && hasUnit(config().fbnBanner, 0);
    }

    public View getBannerNativeView() {
        return getBannerNative() ? placeholder("Facebook native banner") : null;
    }

    public boolean isBannerReady() {
        return bannerEnabled && !TextUtils.isEmpty(config().bannerIds.fbId);
    }

    public View getBanner() {
        return isBannerReady() ? placeholder("Facebook banner") : null;
    }

    public boolean isNativeReady() {
        return nativeEnabled && hasUnit(config().fbNative, 0);
    }

    public View getNative() {
        return isNativeReady() ? placeholder("Facebook native") : null;
    }

    public boolean isFullReady() {
        return isFullReadyFor(0);
    }

    public boolean isFullNReady() {
        return isFullNReadyFor(0);
    }

    public boolean isFullReadyFor(int position) {
        return fullEnabled && hasUnit(config().fbFull, position);
    }

    public boolean isFullNReadyFor(int position) {
        return fullNEnabled && hasUnit(config().fbnFull, position);
    }

    public void showFull() {
        showFullFor(0);
    }

    public void showFullFor(int position) {
        if (isFullReadyFor(position)) {
            shown(7);
        }
    }

    public void showFullN() {
        showFullNFor(0);
    }

    public void showFullNFor(int position) {
        if (isFullNReadyFor(position)) {
            shown(8);
        }
    }

    public void refresh() {
    }

    public void destroyNative() {
    }

    public void destroyNativeEn() {
    }

    public void load() {
    }

    public void releaseNative() {
    }

    public void releaseNativeEn() {
    }

    public void cancelFullFor(int position) {
    }

    public void cancelNativeFor(int position) {
    }
}
