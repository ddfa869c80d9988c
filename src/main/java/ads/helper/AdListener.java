/*
 * Three callbacks, one per ad stage, each handed an AdEvent whose type names its source.
 */
package ads.helper;

/**
 * Receives the load, show and close events of the ad networks.
 */
public interface AdListener {

    void onAdLoaded(AdEvent event);

    void onAdShown(AdEvent event);

    void onAdClosed(AdEvent event);
}
