/*
 * Saves the route-loaded flag and the first guide item's tracking place id, then applies the
 * direction guide to the current ride.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import android.content.Context
import xyz.be.transport.domain.entity.DirectionGuideEntity

/** Inner block of `fetchDirectionGuide`: stores the route state and selected place, then applies the direction guide. */
internal fun InTripViewModel.fetchDirectionGuideBlock(
    routeLoaded: Boolean,
    directionGuideItems: List<DirectionGuideEntity.GuideEntity>,
    context: Context,
) {
    // The setters must run first, because applyDirectionGuide is given the stored hasRouteLoaded
    // and selectedPlaceId, not the arguments.
    setHasRouteLoaded(routeLoaded)
    setSelectedPlaceId(directionGuideItems.firstOrNull()?.placeIdForTracking ?: "")
    applyDirectionGuide(
        context = context,
        rideData = getRideData(),
        hasRouteLoaded = hasRouteLoaded,
        selectedPlaceId = selectedPlaceId,
    )
}
