/*
 * Forwards the Boolean select-all flag from the Compose view to the fragment's static
 * onSelectAllVehicleChangedOf helper without any checks.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

// Compose view callback: on select all vehicle changed.
internal class ComposeSelectAllChangedAction(private val fragment: FindingDriverFragment): Function1<Boolean, Unit> {
    override fun invoke(selected: Boolean) = FindingDriverFragment.onSelectAllVehicleChangedOf(fragment, selected)
}
