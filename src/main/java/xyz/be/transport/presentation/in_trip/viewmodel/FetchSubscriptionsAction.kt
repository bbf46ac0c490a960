/*
 * Unwraps a successful promote-subscription result and passes its entity, the context and the view
 * model's current ride data to applyPromoteSubscription.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import android.content.Context
import xyz.be.transport.domain.entity.InTripPromoteSubscriptionEntity
import xyz.be.utils.Result

internal suspend fun fetchSubscriptionsAction(
    viewmodel: InTripViewModel,
    context: Context,
    responseResult: Result<Any?>
) {
    viewmodel.applyPromoteSubscription(context, (responseResult as Result.Success<*>).data as InTripPromoteSubscriptionEntity, viewmodel.getRideDataOf())
}
