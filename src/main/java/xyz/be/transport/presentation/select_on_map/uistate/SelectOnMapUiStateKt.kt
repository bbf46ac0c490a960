/*
 * Converts domain geocode entities into select-on-map UI state and picks the text each place
 * displays. toUiState maps the whole result, passing each place to toPoiItem and the polygon to
 * toPolygonItem, which copy fields one to one. getPoiTitle and getDisplayLabel then pick strings
 * from a PoiItem by checking its text fields in priority order.
 */
package xyz.be.transport.presentation.select_on_map.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.transport.domain.entity.GeoCodeEntity
import xyz.be.transport.presentation.select_on_map.uistate.SelectOnMapUiState.PoiItem
import xyz.be.transport.presentation.select_on_map.uistate.SelectOnMapUiState.PoiPolygonItem
import xyz.be.transport.presentation.ultis.SavedAddressType

/**
 * Returns structuredSecondaryText only when label is empty and that text is non-empty; every other
 * case yields formattedAddress, so label "x" with secondary "y" still gives formattedAddress.
 */
fun PoiItem.getPoiTitle(): String {
    return when {
        label.isNotEmpty() -> formattedAddress
        structuredSecondaryText.isNotEmpty() -> structuredSecondaryText
        displayName.isNotEmpty() -> formattedAddress
        else -> formattedAddress
    }
}

/**
 * Takes the first non-empty of label, structuredMainText and displayName, and otherwise falls back
 * to formattedAddress even if it is empty.
 */
fun PoiItem.getDisplayLabel(context: Context): String {
    return when {
        // Saved home/work labels are shown with their localized names
        label.isNotEmpty() -> when (label) {
            SavedAddressType.HOME.label -> context.getString(R.string.home)
            SavedAddressType.WORK.label -> context.getString(R.string.work)
            else -> label
        }
        structuredMainText.isNotEmpty() -> structuredMainText
        displayName.isNotEmpty() -> displayName
        else -> formattedAddress
    }
}

fun GeoCodeEntity.PoiEntity.toPoiItem(): PoiItem = PoiItem(
    formattedAddress = formattedAddress,
    displayName = displayName,
    structuredMainText = structuredMainText,
    structuredSecondaryText = structuredSecondaryText,
    label = label,
    placeId = placeId,
    latitude = latitude,
    longitude = longitude,
    type = type,
    source = source,
    distance = distance,
    needToWalk = needToWalk,
    vehicleTypes = vehicleTypes,
    placeIdForTracking = placeIdForTracking
)

fun GeoCodeEntity.PoiPolygonEntity.toPolygonItem(): PoiPolygonItem = PoiPolygonItem(
    description = description,
    structuredMainText = structuredMainText,
    structuredSecondaryText = structuredSecondaryText,
    coordinates = coordinates.map {
        PoiPolygonItem.PolygonLatLngItem(
            latitude = it.latitude,
            longitude = it.longitude
        )
    }
)

/**
 * Keeps poiEntities order; an empty list gives empty poiItems, and a null poiPolygon gives a null
 * poiPolygonItem.
 */
fun GeoCodeEntity.toUiState(): SelectOnMapUiState = SelectOnMapUiState(
    poiItems = poiEntities.map { it.toPoiItem() },
    isInPolygon = isInPolygon,
    poiPolygonItem = poiPolygon?.toPolygonItem(),
    guidelineImage = guidelineImage,
    guidelineText = guidelineText
)
