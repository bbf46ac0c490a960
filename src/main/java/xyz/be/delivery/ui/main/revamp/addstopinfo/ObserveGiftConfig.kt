/*
 * Suspends while collecting gift config status into a new collector.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal suspend fun observeGiftConfig(fragment: AddStopInfoFragment) {
    fragment.padBookingModel.giftConfigStatus().collect(GiftConfigStatusCollector(fragment))
}
