/*
 * Sends events to AppsFlyer on the background scope, logging and swallowing any failure, and
 * offers a cross-promotion hook for another app. params are passed to logEvent as the same map.
 */
package xyz.be.customer.platform.tracking.trackers

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.share.CrossPromotionHelper
import xyz.be.common.tracking.AppTracker
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.customer.platform.concurrency.launchInBackgroundScope
import xyz.be.utils.Logger

public class FlyersAppTracker(
    private val appContext: Context,
    private val appsFlyerLib: AppsFlyerLib,
    private val appCoroutineScope: AppCoroutineScope,
) : AppTracker {

    override fun track(
        eventName: String,
        params: Map<*, *>,
    ) {
        appCoroutineScope.launchInBackgroundScope {
            try {
                appsFlyerLib.logEvent(
                    appContext,
                    eventName,
                    params.entries.associate { it.key.toString() to it.value },
                )
                Logger.d(TAG, "Event: $eventName | Params: ${params.toString()}")
            } catch (ex: Exception) {
                Logger.e(TAG, "Track Failed $eventName", ex)
            }
        }
    }

    fun promoteCrossApp() {
        // A launch intent exists only when the target package is installed, so its presence picks
        // between the two branches below.
        val intendedApp =
            appContext.packageManager.getLaunchIntentForPackage("xyz.be.cake")
        intendedApp?.let {
            // Installed: only an impression is logged, and nothing is opened.
            CrossPromotionHelper
                .logCrossPromoteImpression(
                    appContext,
                    "xyz.be.customer",
                    "",
                )
        } ?: run {
            // Not installed: the promotion is logged and the store page is opened.
            CrossPromotionHelper
                .logAndOpenStore(
                    appContext,
                    "xyz.be.cake",
                    "",
                )
        }
    }

    private companion object {
        const val TAG = "FlyersAppTracker"
    }
}
