// Stand-in: the part the AdMob and Facebook stand-ins share (their SDKs are not served and not
// rebuilt here).
package ads.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * What both ad network stand-ins share: the listener AdManager sets, the units of the ad
 * config, the placeholder views and the report of a full-screen show.
 */
abstract class AdNetworkStandIn {

    protected Context context;
    protected AdListener listener;

    AdNetworkStandIn(Context context) {
        this.context = context;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    protected AdConfig config() {
        return AdManager.getInstance(context).getConfig();
    }

    protected static boolean hasUnit(AdConfig.AdUnitGroup group, int position) {
        return position < group.count;
    }

    /** A full-screen ad of this type is shown and closed at once. */
    protected void shown(int type) {
        listener.onAdShown(new AdEvent(type));
        listener.onAdClosed(new AdEvent(type));
    }

    protected View placeholder(String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        return view;
    }
}
