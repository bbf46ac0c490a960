/*
 * Result that holds either nothing or a successful untyped map.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail

sealed class EnableGiftByService {
	object None : EnableGiftByService()
	data class Success(val data: Map<*, *>) : EnableGiftByService()
}
