/*
 * A singleton no-op callback for places that require a () -> Unit but need no action.
 */
package xyz.be.customer.dialycommute.ui

internal object VehicleInfoEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
