/*
 * Stateless static helpers that each take a Context and call the platform: ActivityManager for
 * memory, PackageManager for packages, ConnectivityManager for network state. Every activity
 * launch goes through startIfResolvable. It adds FLAG_ACTIVITY_NEW_TASK so a non-activity context
 * can start it. It returns false rather than throwing when nothing handles the intent. That lets a
 * caller try openInMarket first and openInBrowser second.
 */
package ads.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.free.antivirus.booster.R;

/**
 * Device and store helpers: memory figures, installed apps, store pages, network state, version
 * and feedback.
 */
public class AppUtils {

    public static long getAvailableMemory(Context context) {
        // Each call fills a fresh MemoryInfo, so the figure is a snapshot in bytes at that moment.
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic package info; getting it at all means the package is
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // A package with no launcher activity gives a null intent, and then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startIfResolvable(context, intent);
        }
    }

    /**
     * Opens the package's page in the store app; false when no app opens it.
     */
    public static boolean openInMarket(Context context, String packageName, String source) {
        // The '=' of the referrer is percent-encoded as %3D, so the store reads the whole referrer
        // as utm_source=source rather than as a separate query parameter.
        return startIfResolvable(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + source)));
    }

    /**
     * Opens the package's store page on the web, the fallback when no store app is there.
     */
    public static boolean openInBrowser(Context context, String packageName, String source) {
        return startIfResolvable(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3D" + source)));
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that exists but is not yet
        // connected also counts as offline.
        return info != null && info.isConnected();
    }

    public static void showVersion(Context context) {
        try {
            // The catch only prints the trace, so when the lookup fails no toast appears.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Toast.makeText(context, "Version " + versionName, Toast.LENGTH_SHORT).show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle email, and the address
        // comes from a string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        startIfResolvable(context, intent);
    }

    private static boolean startIfResolvable(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first keeps startActivity from throwing
        // ActivityNotFoundException when no app takes the intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
