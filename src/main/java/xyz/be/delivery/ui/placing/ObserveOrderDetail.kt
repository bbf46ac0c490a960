/*
 * Hands each emitted order detail to the driver info model.
 */
package xyz.be.delivery.ui.placing

suspend fun PlaceOrderActivity.observeOrderDetail(): Nothing = mViewModel.orderDetailShared.collect { order ->
    viewModelDriverInfo.updateDetail(order)
}
