/*
 * Forwards its two Int arguments unchanged, and in the same order, to
 * InTripActivity.setSheetHeights for the bound activity.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class ProgressRangeAction(private val activity: InTripActivity) : Function2<Int, Int, Unit> {
    override fun invoke(first: Int, second: Int) {
        InTripActivity.setSheetHeights(activity, first, second)
    }
}
