/*
 * Suspends while every combined pad-home input goes to a PadHomeInputCollector.
 */
package xyz.be.delivery.ui.revampv2.home

internal suspend fun PadHomeV2Screen.observePadHomeInputs() {
    accessPadHomeViewModel().inputModelEvents.collect(PadHomeInputCollector(this))
}
