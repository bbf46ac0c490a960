/*
 * A callback that takes two ints and forwards amount and tips, in that order, to the activity's
 * forwardAmountUpdate.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class AmountUpdateAction(private val activity: InTripActivity) : (Int, Int) -> Unit {

    override fun invoke(amount: Int, tips: Int) {
        InTripActivity.forwardAmountUpdate(activity, amount, tips)
    }

}
