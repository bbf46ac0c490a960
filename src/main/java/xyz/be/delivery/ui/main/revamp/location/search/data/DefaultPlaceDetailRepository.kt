/*
 * Contract for turning a place id into a pair of doubles, or null. PlaceDetailRepository
 * implements it by asking the general repository, using the target's value.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch

interface DefaultPlaceDetailRepository {
    /**
     * Looks up the details of [placeId] and returns them as a pair.
     * Returns `null` when the detail cannot be resolved.
     */
    fun findPlaceDetail(placeId: String, target: DefaultTargetSearch): Pair<Double, Double>?
}
