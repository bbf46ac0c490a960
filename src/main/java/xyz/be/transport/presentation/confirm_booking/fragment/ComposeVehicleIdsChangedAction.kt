/*
 * Passes the vehicle id list it receives straight to the fragment's static updateVehicleIdsOf
 * helper, unchanged and unfiltered, even when empty.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

// Compose view callback: update vehicle ids.
internal class ComposeVehicleIdsChangedAction(private val fragment: FindingDriverFragment): Function1<List<String>, Unit> {
    override fun invoke(vehicleIds: List<String>) = FindingDriverFragment.updateVehicleIdsOf(fragment, vehicleIds)
}
