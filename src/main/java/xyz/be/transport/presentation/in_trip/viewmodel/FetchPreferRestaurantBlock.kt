/*
 * Passes the entity from a successful restaurant fetch, which may be null, to
 * applyPreferRestaurant with the given context.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import android.content.Context
import xyz.be.transport.domain.entity.PreferRestaurantEntity
import xyz.be.utils.Result

/** Inner block of `fetchPreferRestaurant`: applies the restaurant entity. */
internal fun InTripViewModel.fetchPreferRestaurantBlock(
    context: Context,
    result: Result<PreferRestaurantEntity?>,
) {
    // The result must be a Success; any other subtype fails the cast.
    applyPreferRestaurant(
        context = context,
        entity = (result as Result.Success<PreferRestaurantEntity?>).data,
    )
}
