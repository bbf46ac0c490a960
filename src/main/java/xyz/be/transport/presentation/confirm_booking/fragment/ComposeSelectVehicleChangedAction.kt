/*
 * Forwards a selection flag and a vehicle index, in that order, through a private step to the
 * fragment's static onSelectVehicleChangedOf helper; the index is not range-checked here.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

// Compose view callback: on select vehicle changed by index.
internal class ComposeSelectVehicleChangedAction(private val fragment: FindingDriverFragment): Function2<Boolean, Int, Unit> {
    override fun invoke(selected: Boolean, index: Int) = onFlagIndexChanged(selected, index)

    private fun onFlagIndexChanged(selected: Boolean, index: Int) = FindingDriverFragment.onSelectVehicleChangedOf(fragment, selected, index)
}
