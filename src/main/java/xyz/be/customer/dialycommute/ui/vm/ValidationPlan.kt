/*
 * Result of a plan check: Valid, or Invalid carrying the message to show.
 */
package xyz.be.customer.dialycommute.ui.vm

sealed class ValidationPlan {
    object Valid : ValidationPlan()
    data class Invalid(val message: String) : ValidationPlan()
}
