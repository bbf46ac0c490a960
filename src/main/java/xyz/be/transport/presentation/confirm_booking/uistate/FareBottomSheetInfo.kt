/*
 * Holds a bottom sheet slide offset, which defaults to zero when omitted.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareBottomSheetInfo(val slideOffset: Float = 0f)
