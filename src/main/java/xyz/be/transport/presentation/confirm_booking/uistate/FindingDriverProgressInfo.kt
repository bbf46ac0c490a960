/*
 * Immutable current and maximum progress steps, as plain Ints with no range check.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverProgressInfo(
    val findingProgressCurrentStep: Int,
    val findingProgressMaxStep: Int
)
