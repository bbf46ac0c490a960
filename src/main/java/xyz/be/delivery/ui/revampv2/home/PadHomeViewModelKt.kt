package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfo
import xyz.be.model.DeliveryRequest

// region MARK: Extension functions for SenderInfo

fun SenderInfo.toDeliveryRequest(): DeliveryRequest = DeliveryRequest(
    lat = lat,
    lng = lng,
    address = address,
    originName = originName,
    originAddress = originAddress,
    originKelurahan = "",
    senderName = senderName,
    senderPhone = senderPhone,
    asSender = true,
    senderFormDetailKey = senderFormDetailKey,
)

// endregion
