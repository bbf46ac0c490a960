/*
 * Cancel screen state: a loading flag and content, null by default.
 */
package xyz.be.customer.dynamic_booking_service.cancel_trip.uistate

data class CancelTripUiState(
    val isLoading: Boolean = false,
    val content: CancelTripContent? = null
)
