/*
 * Fetches engagement detail for a trip's session and engagement ids. It follows the same rule as
 * order tracking: no time limit once foreground has started, otherwise a two-second cutoff.
 */
package xyz.be.customer.live_activities

import kotlinx.coroutines.withTimeout
import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.utils.Result

internal suspend fun LiveActivitiesService.fetchPushTokenResult(info: TripInfo): Result<Any?> {
    return if (isForegroundStarted) {
        generalRepository.getEngagementDetail(
            info.sessionId,
            info.engagementId ?: ""
        )
    } else {
        withTimeout(2_000L) { generalRepository.getEngagementDetail(info.sessionId, info.engagementId ?: "") }
    }
}
