/*
 * Adds the device's current location to a successful popular-address list. The current location
 * comes from a geocode result and is gated by the screen rule. An empty list is turned into the
 * Empty state, and non-success states pass through as they are.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.ui.model.GeocodeState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState
import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRuleV2
import xyz.be.domain.entity.PadLocationSource
import xyz.be.domain.entity.PadPopularAddressEntity
import xyz.be.domain.entity.PadPopularExtraType

fun defaultPopularAddressState(
    popularState: LocationSearchPopularState,
    screenRule: ScreenRuleV2,
    geocodeState: GeocodeState, //Used to populate the current location
): LocationSearchPopularState {
    // Loading, error or Empty popular states are returned unchanged, so the current location is
    // only added to a list that already loaded.
    return if (popularState is LocationSearchPopularState.Success) {
        val map = popularState.data.toMutableList()
        // Both gates are needed: the screen rule must allow current location and reverse geocoding
        // must have succeeded.
        if (screenRule.showCurrentLocation && geocodeState is GeocodeState.Success) {
            val currentLocation =
                PadPopularAddressEntity(
                    address = geocodeState.data.addressFull?.results?.firstOrNull()?.formattedAddress
                        ?: "",
                    addressName = "",
                    addressLabel = "",
                    lat = geocodeState.lat,
                    lng = geocodeState.lng,
                    placeId = "",
                    iconUrl = "",
                    distance = 0,
                    source = geocodeState.data.addressFull?.results?.firstOrNull()?.source
                        ?: "",
                    provider = PadLocationSource.GEOCODE,
                    type = PadPopularExtraType.CURRENT_LOCATION,
                    showSaved = screenRule.showSavedAddressInSearch,
                    index = 1,
                    )
            // Inserted at position 0 so the current location always heads the list, ahead of every
            // popular entry.
            map.add(0, currentLocation)
        }

        // The list is empty only when no popular entries loaded and no current location was added;
        // that case becomes Empty.
        if (map.isNotEmpty()) {
            LocationSearchPopularState.Success(
                data = map,
                isPopularAddress = popularState.isPopularAddress,
                )
        } else {
            LocationSearchPopularState.Empty
        }
    } else popularState

}
