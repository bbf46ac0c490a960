/*
 * Stand-in for AppsFlyer's licence-verification library (com.appsflyer:lvl, which Maven Central does not
 * serve): the AppsFlyer SDK hands it a licence check when it logs an event. There is no licence server
 * here, so every check is refused.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    /** What the SDK gives to hear the check's answer. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("no licence server"));
    }
}
