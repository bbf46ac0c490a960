/*
 * Passes each received index unchanged to the fragment's selectVehicleType method.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class SelectVehicleTypeCallback(private val fragment: FareFragment) : (Int) -> Unit {
    override fun invoke(index: Int) { fragment.selectVehicleType(index) }
}
