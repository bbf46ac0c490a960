/*
 * Holds three booking insurance flags, all false unless a caller sets them.
 */
package xyz.be.delivery.ui.main.config

data class BookingInsuranceOptIn(
    val hasOptOut: Boolean = false,
    val isOptIn: Boolean = false,
    val hideInsuranceLabelIfOptIn: Boolean = false
)
