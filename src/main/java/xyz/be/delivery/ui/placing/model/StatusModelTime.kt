/*
 * Sealed choice of how a time is shown: none, one time string, or a from–to pair.
 */
package xyz.be.delivery.ui.placing.model

sealed class StatusModelTime {
    object None : StatusModelTime()

    data class Estimate(val time: String) : StatusModelTime()

    data class ETA(val time: String) : StatusModelTime()

    data class ScheduleETATimeRangeWhenDriverAccepted(
        val from: String,
        val to: String
    ) : StatusModelTime()
}
