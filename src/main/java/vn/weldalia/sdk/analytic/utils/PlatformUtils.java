/*
 * The SDK version sent with tracking, and the device's web user agent, read once and then kept.
 */
package vn.weldalia.sdk.analytic.utils;

import android.content.Context;
import android.webkit.WebSettings;

public final class PlatformUtils {
    private static final String SDK_VERSION = "1.0.0";
    private static volatile String userAgent;

    private PlatformUtils() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent", "");
            }
        }
        return userAgent;
    }
}
