/*
 * Holds the fragment and forwards each no-argument invoke to its static submitSuggestedVehiclesOf
 * helper.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

// Compose view callback: submit suggested vehicles.
internal class ComposeSubmitSuggestedVehiclesAction(private val fragment: FindingDriverFragment): Function0<Unit> {
    override fun invoke() = FindingDriverFragment.submitSuggestedVehiclesOf(fragment)
}
