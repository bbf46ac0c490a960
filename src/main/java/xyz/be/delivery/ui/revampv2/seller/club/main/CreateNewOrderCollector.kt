/*
 * Reacts to order-creation results from the seller club view model, and only a Ready result does
 * anything. Its data and flags are handed to the fragment's order-status handling. The view
 * model's status check is then reset, and the seller club info is cleared in the background. Other
 * results are ignored.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.model.DeliveryRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.delivery.ui.revampv2.home.ui.event.CreateNewOrder

internal class CreateNewOrderCollector(
    private val fragment: ShopClubFragment
) : FlowCollector<CreateNewOrder> {

    override suspend fun emit(value: CreateNewOrder) {
        handleNewOrder(order = value)
    }

    suspend fun handleNewOrder(order: CreateNewOrder) = when (order) {
        is CreateNewOrder.Ready -> {
            val orderData = order.data
            @Suppress("UNCHECKED_CAST")
            fragment.handleCreateOrder(
                orderId = orderData.orderId,
                fromHistory = orderData.fromHistory,
                forceManualService = orderData.forceManualService,
                createNewOrderStatus = order.statusLimit,
                numberOfOrderLimit = order.limit,
                serviceType = orderData.serviceType,
                openSearch = orderData.openSearch,
                input = orderData.inputInfo as Pair<DeliveryRequest?, DeliveryRequest?>?,
                draftOrderCode = orderData.draftOrderCode,
                bookReturn = orderData.bookReturnId,
                tempManualPromo = orderData.tempManualPromo,
            )
            // Runs after handleCreateOrder returns, so the status check is reset only once the
            // fragment has received this order's data.
            fragment.getSellerClubBookingViewModel().resetCheckOrderStatus()
            // The clear runs on the application-wide scope rather than the collector's, so
            // cancelling this collection does not cancel it; the cast throws if the application is
            // not an AppCoroutineScope.
            val scope = fragment.requireContext().applicationContext as AppCoroutineScope
            scope.launch(Dispatchers.IO) {
                fragment.resetSellerClub()
            }
        }

        else -> {

        }
    }

}
