/*
 * Turns nullable remote response objects into non-null UI models, filling missing strings with
 * empty text, numbers with zero and flags with false. toCondition passes each description entry to
 * toMainDescriptionItem, and the other converters stand alone. swapPickAndDrop exchanges a
 * booking's pickup with its first drop-off.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import xyz.be.core.util.doubleOrZero
import xyz.be.data.remote.dto.OptimizedRouteResponse
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.model.DeliveryRequest
import xyz.be.model.remote.response.Condition as RemoteCondition
import xyz.be.model.remote.response.MainDescriptionItem as RemoteMainDescriptionItem
import xyz.be.model.remote.response.ServiceIcon

/**
 * A null receiver still gives a Condition with empty conditionTitle, link and text, while
 * mainTitle and mainDescription stay null instead of getting defaults.
 */
internal fun RemoteCondition?.toCondition(): Condition {
    return Condition(
        conditionTitle = this?.conditionTitle ?: "",
        link = this?.link ?: "",
        text = this?.text ?: "",
        mainTitle = this?.mainTitle,
        mainDescription = this?.mainDescription?.map { item ->
            item.toMainDescriptionItem()
        }
    )
}

internal fun RemoteMainDescriptionItem.toMainDescriptionItem(): MainDescriptionItem {
    return MainDescriptionItem(
        icon = this.icon,
        text = this.text
    )
}

internal fun ServiceIcon?.toServiceIconUI(): ServiceIconUI {
    return ServiceIconUI(
        selected = this?.selected ?: "",
        disabled = this?.disabled ?: ""
    )
}

/**
 * A response with only route set maps to hasOptimize false, optimizeAmount 0, both fares as
 * OptimizeFare(0.0, 0) and an empty popupBanner. isShowBottomSheet is true only when
 * showBottomSheet is exactly true, so both null and false give false.
 */
internal fun OptimizedRouteResponse.toOptimizeData(stops: List<DeliveryRequest> = listOf()): OptimizeData {
    return OptimizeData(
        // The server gives the stops in their new order by position ({latitude, longitude,
        // is_round_trip}); each is the booking's stop at that position.
        route = this.route?.mapNotNull { at -> (at as? org.json.JSONObject)?.let { o -> stops.firstOrNull {
            it.latitude == o.optDouble("latitude") && it.longitude == o.optDouble("longitude") && (it.isRoundTrip == true) == o.optBoolean("is_round_trip")
        } } } ?: listOf(),
        hasOptimize = this.hasOptimize ?: false,
        optimizeAmount = this.optimizeAmount ?: 0,
        originalFare = this.originalFare?.let {
            OptimizeFare(
                estimatedDistance = it.estimatedDistance.doubleOrZero(),
                originalDeliveryCharges = it.originalDeliveryCharges ?: 0
            )
        } ?: OptimizeFare(0.0, 0),
        optimizeFare = this.optimizeFare?.let {
            OptimizeFare(
                estimatedDistance = it.estimatedDistance.doubleOrZero(),
                originalDeliveryCharges = it.originalDeliveryCharges ?: 0
            )
        } ?: OptimizeFare(0.0, 0),
        popupBanner = this.popupBanner ?: "",
        isShowBottomSheet = isShowBottomSheet == true,
    )
}

/**
 * Swaps the pickup with the first drop-off; returns the new drop-off and the drop list
 * whose first entry is replaced by the new pickup.
 */
fun swapPickAndDrop(
    pick: DeliveryRequest?,
    drops: List<DeliveryRequest>?
): Pair<DeliveryRequest, MutableList<DeliveryRequest>> {
    // This copy of the first drop is null when drops is null or empty, and either case sends both
    // swaps below to createEmptyRequest.
    val firstDrop = drops?.getOrNull(0)?.copy()
    // The new pickup keeps the first drop's other fields but takes the old pickup's location,
    // contact and floor. Cod and commodityClassification carry over only when pick.hasAddress is
    // true, otherwise they become 0 and null.
    val pickUp =
        if (firstDrop != null && pick != null) firstDrop.copy(
            latitude = pick.latitude,
            longitude = pick.longitude,
            address = pick.address,
            addressName = pick.addressName,
            addressLabel = pick.addressLabel,
            name = pick.name,
            phoneNo = pick.phoneNo,
            isSender = true,
            cod = if (pick.hasAddress == true) firstDrop.cod
            else 0,
            commodityClassification = if (pick.hasAddress == true) firstDrop.commodityClassification
            else null,
            floor = pick.floor
        ) else createEmptyRequest(false)
    // The new drop-off is the old pickup moved to the first drop's location. It is no longer the
    // sender, and cod and classification are cleared.
    val newDropOff =
        if (pick != null && firstDrop != null) pick.copy(
            latitude = firstDrop.latitude,
            longitude = firstDrop.longitude,
            address = firstDrop.address,
            addressName = firstDrop.addressName,
            addressLabel = firstDrop.addressLabel,
            name = firstDrop.name,
            phoneNo = firstDrop.phoneNo,
            isSender = false,
            cod = 0,
            commodityClassification = null,
            floor = firstDrop.floor
        ) else createEmptyRequest(true)
    // Builds a new list, so the caller's drops list is left unchanged. Only index 0 is replaced
    // with the new pickup, and the later drops keep their order; with no drops the new pickup is
    // the only entry.
    val droppedList = mutableListOf<DeliveryRequest>().apply {
        drops?.let { addAll(it) }
    }.apply {
        if (isEmpty()) add(pickUp) else this[0] = pickUp
    }
    return newDropOff to droppedList
}
