package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfo
import xyz.be.model.DeliveryRequest

// region MARK: Extension functions for SenderInfo

fun SenderInfo.toDeliveryRequest(): DeliveryRequest = DeliveryRequest(
    latitude = latitude,
    longitude = longitude,
    address = address,
    addressName = addressName,
    addressLabel = addressLabel,
    name = userName,
    phoneNo = userPhone,
    isSender = true,
    source = source,
)

// endregion
