/*
 * Four states with no payload; as data objects, each prints its own name from toString.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

sealed interface DeliveryPlusUpSaleState {
    data object Show: DeliveryPlusUpSaleState

    data object Showed : DeliveryPlusUpSaleState

    data object None : DeliveryPlusUpSaleState

    data object Done : DeliveryPlusUpSaleState
}
