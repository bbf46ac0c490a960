/*
 * Suspends while collecting enable-gift-service results into a new collector.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal suspend fun observeEnableGiftService(fragment: AddStopInfoFragment) {
    fragment.padBookingModel.enableGiftService().collect(EnableGiftServiceCollector(fragment))
}
