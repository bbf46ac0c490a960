/*
 * On a delivery tap, notifies the delivery view model and then shows the order list sheet. The
 * tapped delivery is ignored.
 */
package xyz.be.delivery.ui.placing

import xyz.be.model.remote.response.DeliveryObjectV2

class DeliverySelectedAction(private val activity: PlaceOrderActivity) : (DeliveryObjectV2) -> Unit {
    override fun invoke(delivery: DeliveryObjectV2) {
        activity.deliveryViewModel.onDeliveryClicked()
        activity.orderListHandler.show(activity)
    }
}
