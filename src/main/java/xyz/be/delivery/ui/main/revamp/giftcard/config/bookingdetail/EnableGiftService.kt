/*
 * Result that holds either nothing or a successful untyped pair.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail

sealed class EnableGiftService {
	object None : EnableGiftService()
	data class Success(val data: Pair<*, *>) : EnableGiftService()
}
