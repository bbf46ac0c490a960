/*
 * Adapts the fragment's onScheduleClick call into a no-argument function value.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

internal class ScheduleClickCallback(private val fragment: FareFragment) : () -> Unit {
    override fun invoke() { fragment.onScheduleClick() }
}
