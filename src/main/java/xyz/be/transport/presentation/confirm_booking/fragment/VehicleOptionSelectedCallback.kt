/*
 * Passes each received index unchanged to the fragment's onVehicleOptionSelected method.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class VehicleOptionSelectedCallback(private val fragment: FareFragment) : (Int) -> Unit {
    override fun invoke(index: Int) { fragment.onVehicleOptionSelected(index) }
}
