/*
 * Suspends while collecting enable-gift-service results into a new collector.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal suspend fun observeEnableGiftService(fragment: AddStopInfoFragment) {
    padBookingModelOf(fragment).enableGiftService().collect(EnableGiftServiceCollector(fragment))
}
