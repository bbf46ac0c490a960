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
            name = name,
            phoneNo = phoneNo,
            addressLabel = addressLabel,
            addressName = addressName,
            address = address,
            floor = floor,
            latitude = latitude,
            longitude = longitude,
            source = source,
            isSender = isPickUp
        )
