/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

// Shared no-op action.
internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
