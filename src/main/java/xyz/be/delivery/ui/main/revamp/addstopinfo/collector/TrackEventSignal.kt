/*
 * Records one tracking event through the collector's eventTracking on each call.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

internal suspend fun trackEventSignal(
    collector: AddStopStartedLifecycleAwareCollector,
    value: Boolean
) {
    collector.eventTracking.trackSpecialServicesView()
}
