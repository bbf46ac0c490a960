/*
 * A callback that takes a star count and passes it unchanged to the activity's applyRating.
 */
package xyz.be.transport.presentation.in_trip.activity

internal class ApplyRatingAction(private val activity: InTripActivity) : (Int) -> Unit {

    override fun invoke(stars: Int) {
        InTripActivity.applyRating(activity, stars)
    }

}
