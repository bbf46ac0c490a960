/*
 * Holds the bottom sheet's slide offset, which defaults to zero.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class FareBottomSheetInfo(
    val slideOffset :Float = 0F
)
