/*
 * Converts a saved location search result into a new delivery request whose sender details and
 * pickup coordinates come from that location. Every other field keeps the value createEmptyRequest
 * gives it.
 */
package xyz.be.delivery.ui.revampv2.home.data

import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.model.DeliveryRequest
import xyz.be.model.user.location.LocationSearchDataEntity

fun LocationSearchDataEntity.toDeliveryRequest(): DeliveryRequest =
    createEmptyRequest()
        .copy(
            senderName = name,
            senderPhone = phoneNo,
            senderFullAddress = addressLabel,
            senderShortAddress = addressName,
            senderDetailAddress = address,
            senderFloor = floor,
            fromLatitude = latitude,
            fromLongitude = longitude,
            senderSource = source,
            isPickUp = isPickUp
        )
