/*
 * Device checks and launching for the confirmation routes: whether the payment app of the active
 * Environment is installed, whether any app can open the web flow's https links, and starting an
 * activity with a failure logged instead of thrown. initialize reads the user agent once, so the
 * tracking that follows does not wait for it.
 */
package vn.weldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import vn.weldalia.sdk.analytic.utils.PlatformUtils;

final class Utils {
    private Utils() {
    }

    static void initialize(Context context) {
        PlatformUtils.getUserAgent(context.getApplicationContext());
    }

    static boolean isZaloPayAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(Environment.getZaloPayAppPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static boolean canOpenZpi(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://zalo.me"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }
}
