/*
 * Maps a geocoding domain entity into confirm-pick-up screen state and chooses which of a POI's
 * strings to display. toConfirmPickUpUiState sends each POI through toPoiItem and the optional
 * polygon through toPoiPolygonItem, copying fields one to one. The two text helpers test fields
 * for emptiness in a fixed priority.
 */
@file:JvmName("ConfirmPickUpUiStateKt")

package xyz.be.transport.presentation.confirm_pick_up.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.transport.domain.entity.GeoCodeEntity
import xyz.be.transport.presentation.ultis.SavedAddressType

/**
 * Returns formattedAddress unless label is empty and structuredSecondaryText is not; with label ""
 * and secondary text "District 1", the result is "District 1".
 */
fun ConfirmPickUpUiState.PoiItem.getPrimaryText(): String {
    return when {
        label.isNotEmpty() -> formattedAddress
        structuredSecondaryText.isNotEmpty() -> structuredSecondaryText
        displayName.isNotEmpty() -> formattedAddress
        else -> formattedAddress
    }
}

/**
 * Priority is label, then structuredMainText, displayName, formattedAddress; a HOME or WORK label
 * becomes its localized string, and other labels show unchanged.
 */
fun ConfirmPickUpUiState.PoiItem.getLocalizedDisplayText(context: Context): String {
    return when {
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

/**
 * POI order and count are kept, so an empty list stays empty.
 */
fun GeoCodeEntity.toConfirmPickUpUiState() : ConfirmPickUpUiState {
    return ConfirmPickUpUiState(
        poiItems = poiEntities.map { it.toPoiItem() },
        isInPolygon = isInPolygon,
        poiPolygonItem = poiPolygon?.toPoiPolygonItem(),
        guidelineImage = guidelineImage,
        guidelineText = guidelineText
    )
}

fun GeoCodeEntity.PoiEntity.toPoiItem() : ConfirmPickUpUiState.PoiItem {
    return ConfirmPickUpUiState.PoiItem(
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
}

/**
 * The first three arguments are positional and all Strings, so reordering them would swap texts
 * without a compile error.
 */
fun GeoCodeEntity.PoiPolygonEntity.toPoiPolygonItem(): ConfirmPickUpUiState.PoiPolygonItem {
    return ConfirmPickUpUiState.PoiPolygonItem(
        description,
        structuredMainText,
        structuredSecondaryText,
        coordinates = coordinates.map { ConfirmPickUpUiState.PoiPolygonItem.PolygonLatLngItem(it.latitude, it.longitude) }

    )
}
