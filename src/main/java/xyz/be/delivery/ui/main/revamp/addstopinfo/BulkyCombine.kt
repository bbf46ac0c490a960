/*
 * Suspending function object that pairs the gift service state with an Int, unchanged, in the
 * shape listSpecialService expects for servicePair.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService

internal object BulkyCombine : suspend (EnableGiftService, Int) -> Pair<EnableGiftService, Int> {
    override suspend fun invoke(
        giftService: EnableGiftService,
        enable: Int
    ): Pair<EnableGiftService, Int> =
        Pair(giftService, enable)
}
