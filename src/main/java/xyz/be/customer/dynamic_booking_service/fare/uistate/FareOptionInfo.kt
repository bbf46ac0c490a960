/*
 * Bundles an option row's text, two icon resource ids and an update flag.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class FareOptionInfo(
    val hasUpdateOption: Boolean,
    val optionIconRes: Int,
    val optionIconActionRes: Int,
    val optionText: String,
)
