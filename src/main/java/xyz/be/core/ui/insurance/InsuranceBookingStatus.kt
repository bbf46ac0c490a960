/*
 * Names the insurance states of a booking: unselected, selected or not available.
 */
package xyz.be.core.ui.insurance

enum class InsuranceBookingStatus {
    UN_SELECTED,
    SELECTED,
    NOT_AVAILABLE
}
