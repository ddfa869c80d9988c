// Stand-in for the Umeng online-config SDK's listener (the SDK is not served).
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/**
 * Told when the online config has been received.
 */
public interface UmengOnlineConfigureListener {

    void onDataReceived(JSONObject data);
}
