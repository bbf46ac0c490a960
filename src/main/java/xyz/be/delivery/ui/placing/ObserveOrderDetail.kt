/*
 * Selects each emitted order detail in the delivery view model.
 */
package xyz.be.delivery.ui.placing

suspend fun PlaceOrderActivity.observeOrderDetail() = viewModel.orderDetail.collect { order ->
    deliveryViewModel.selectOrder(order)
}
