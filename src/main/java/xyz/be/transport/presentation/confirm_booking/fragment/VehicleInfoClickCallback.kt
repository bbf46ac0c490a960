/*
 * Adapts the fragment's onVehicleInfoClick call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class VehicleInfoClickCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.onVehicleInfoClick() }
}
