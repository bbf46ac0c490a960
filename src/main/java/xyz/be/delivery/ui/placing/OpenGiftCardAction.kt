/*
 * Opens the gift card screen for a delivery, using the activity's currently selected order, and
 * then dismisses the order list sheet.
 */
package xyz.be.delivery.ui.placing

import xyz.be.core.util.orZero
import xyz.be.delivery.ui.main.revamp.giftcard.screen.GiftCardActivity
import xyz.be.model.remote.response.DeliveryObjectV2

class OpenGiftCardAction(private val activity: PlaceOrderActivity) : (DeliveryObjectV2) -> Unit {
    override fun invoke(delivery: DeliveryObjectV2) {
        // Returns without doing anything when no order is selected or the delivery has no gift
        // attributes.
        val orderHistory = activity.viewModel.selectedOrder.value ?: return
        val attrs = delivery.giftAttributes ?: return
        // A missing name or phone becomes an empty string. A null deliveryId becomes 0 through
        // orZero.
        val intent = GiftCardActivity.createIntent(
            activity,
            attrs,
            orderHistory.name.orEmpty(),
            orderHistory.phoneNo.orEmpty(),
            orderHistory.orderId.toLong(),
            orderHistory.deliveryId?.toLong().orZero(),
            shouldShowSendThankYou = false
        )
        activity.startActivity(intent)
        activity.orderListHandler.dismiss()
    }
}
