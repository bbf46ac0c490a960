/*
 * Sends analytics events to CleverTap on the background coroutine scope, so track returns at once
 * and a failed push is only logged, never thrown to the caller.
 */
package xyz.be.customer.platform.tracking.trackers

import com.clevertap.android.sdk.CleverTapAPI
import xyz.be.common.tracking.AppTracker
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.customer.platform.concurrency.launchInBackgroundScope
import xyz.be.utils.Logger

public class CleverTapAppTracker(
    private val cleverTapApi: CleverTapAPI,
    private val appCoroutineScope: AppCoroutineScope,
) : AppTracker {

    override fun track(
        eventName: String,
        params: Map<*, *>,
    ) {
        appCoroutineScope.launchInBackgroundScope {
            try {
                // params goes to pushEvent as the same map, null values included, with no type
                // filtering.
                cleverTapApi.pushEvent(eventName, params.entries.associate { it.key.toString() to it.value })
                Logger.d(TAG, "Event: $eventName | Params: ${params.toString()}")
            } catch (ex: Exception) {
                Logger.e(TAG, "Track Failed $eventName", ex)
            }
        }
    }

    private companion object {
        const val TAG = "CleverTapAppTracker"
    }
}
