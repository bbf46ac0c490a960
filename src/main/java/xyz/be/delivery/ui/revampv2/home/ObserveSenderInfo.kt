/*
 * Suspends while sender info states go to a SenderInfoCollector for tracking.
 */
package xyz.be.delivery.ui.revampv2.home

internal suspend fun PadHomeV2Screen.observeSenderInfo() {
    accessPadHomeViewModel().senderInfoEvents.collect(SenderInfoCollector(this))
}
