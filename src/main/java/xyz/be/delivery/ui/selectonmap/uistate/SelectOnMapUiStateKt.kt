/*
 * Turns a GeocodeResponse into SelectOnMapUiState, replacing each missing field with an empty
 * string, 0.0, false or an empty list. It also derives the texts shown for a place, choosing
 * branches by emptiness rather than null.
 */
@file:JvmName("SelectOnMapUiStateKt")

package xyz.be.delivery.ui.selectonmap.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.delivery.ui.selectonmap.SavedAddressType

/**
 * Returns structuredSecondaryText only when label is empty and that text is not; every other
 * branch gives formattedAddress. So an item labelled "Gym" that has secondary text still shows its
 * formatted address.
 */
fun SelectOnMapUiState.PoiItem.toPrimaryText(): String = when {
    label.isNotEmpty() -> formattedAddress
    structuredSecondaryText.isNotEmpty() -> structuredSecondaryText
    displayName.isNotEmpty() -> formattedAddress
    else -> formattedAddress
}

/**
 * Takes the first non-empty of label, structuredMainText and displayName, else formattedAddress; a
 * label equal to the HOME or WORK saved-address label becomes its localized string.
 */
fun SelectOnMapUiState.PoiItem.toDisplayText(context: Context): String = when {
    label.isNotEmpty() -> when(label) {
        SavedAddressType.HOME.label -> context.getString(R.string.home)
        SavedAddressType.WORK.label -> context.getString(R.string.work)
        else -> label
    }
    structuredMainText.isNotEmpty() -> structuredMainText
    displayName.isNotEmpty() -> displayName
    else -> formattedAddress
}

/**
 * A result without geometry gets coordinates 0.0, 0.0.
 */
fun GeocodeResponse.AddressFullResponse.ResultsResponse.toPoiItem() = SelectOnMapUiState.PoiItem(
    formattedAddress = formattedAddress ?: "",
    displayName = displayName ?: "",
    structuredMainText = structuredFormatting?.mainText ?: "",
    structuredSecondaryText = structuredFormatting?.secondaryText ?: "",
    label = label ?: "",
    placeId = placeId ?: "",
    latitude = geometry?.location?.lat ?: 0.0,
    longitude = geometry?.location?.lng ?: 0.0,
    type = type ?: "",
    source = source ?: "",
    distance = distance ?: 0.0,
    needToWalk = needToWalk ?: false,
    vehicleTypes = vehicleTypes?.map { it.toString() } ?: emptyList()
)

/**
 * A null coordinates list yields an empty outline.
 */
fun GeocodeResponse.PolygonResponse.toPoiPolygonItem() = SelectOnMapUiState.PoiPolygonItem(
    description = description ?: "",
    structuredMainText = structuredFormatting?.mainText ?: "",
    structuredSecondaryText = structuredFormatting?.secondaryText ?: "",
    coordinates = coordinates?.map {
        SelectOnMapUiState.PoiPolygonItem.PolygonLatLngItem(
            latitude = it.lat ?: 0.0,
            longitude = it.lng ?: 0.0
        )
    } ?: emptyList()
)

/**
 * A null inPolygon counts as outside, and a null polygon leaves poiPolygonItem null.
 */
fun GeocodeResponse.toUiState() = SelectOnMapUiState(
    poiItems = addressFull?.results?.map { it.toPoiItem() } ?: emptyList(),
    isInPolygon = inPolygon ?: false,
    poiPolygonItem = polygon?.toPoiPolygonItem()
)
