/*
 * Passes each received index unchanged to the fragment's onVehicleItemClick method.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class VehicleItemClickCallback(private val fragment: FareFragment) : (Int) -> Unit {
    override fun invoke(index: Int) { fragment.onVehicleItemClick(index) }
}
