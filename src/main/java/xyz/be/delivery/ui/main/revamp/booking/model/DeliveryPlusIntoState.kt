/*
 * Show carries a TwoHourIntro, while None and Done are data objects with no payload.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

sealed interface DeliveryPlusIntoState {
    data class Show(val data: TwoHourIntro): DeliveryPlusIntoState

    data object None : DeliveryPlusIntoState

    data object Done : DeliveryPlusIntoState
}
