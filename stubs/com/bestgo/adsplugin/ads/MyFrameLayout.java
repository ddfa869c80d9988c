// Stand-in for the ads plugin's container view (the plugin is not served).
package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that hosts an ad view.
 */
public class MyFrameLayout extends FrameLayout {

    public MyFrameLayout(Context context) {
        super(context);
    }
}
