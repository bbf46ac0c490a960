/*
 * Extension functions that map home input state and remote service data into UI models. The two
 * input mappings branch on Empty versus Success of PadHomeInputModel. toServiceModel accepts a
 * null receiver and turns missing text into empty strings. It builds its icon through
 * toServiceUIIcon.
 */
@file:JvmName("MappingKt")

package xyz.be.delivery.ui.revampv2.home.ui.model

import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.util.intOrZero
import xyz.be.data.remote.dto.Data
import xyz.be.data.remote.dto.ServiceIcon
import xyz.be.model.DeliveryRequest

/**
 * Empty yields all-empty strings with the argument flag; Success reads the wrapped request, and a
 * null name or phone becomes an empty string.
 */
fun PadHomeInputModel.toInputModel(isSender: Boolean): InputModel {
    return when (this) {
        PadHomeInputModel.Empty ->
            InputModel(isSender, "", "", "", "")
        is PadHomeInputModel.Success ->
            with(this.data) {
                val name = this.name ?: ""
                val phone = this.phoneNo ?: ""
                // Keeps the label when it is non-empty; a null or empty label falls back to the
                // shortened full address.
                val addressName = addressNameLabel.takeIf { !it.isNullOrEmpty() } ?: shortenAddress(address)
                InputModel(
                    sender = isSender,
                    name = name,
                    phone = phone,
                    addressName = addressName,
                    address = this.address
                )
            }
    }
}

/**
 * Empty has no request, so it gives null; Success gives a copy of the request with isSender set to
 * the argument.
 */
fun PadHomeInputModel.toDeliveryRequest(isSender: Boolean): DeliveryRequest? {
    return when (this) {
        PadHomeInputModel.Empty ->
            null
        is PadHomeInputModel.Success ->
            this.data.copy(
                isSender = isSender
            )
    }
}

fun xyz.be.data.remote.dto.Data?.toServiceModel() =
    ServiceModel(
        name = this?.title ?: "",
        icon = this?.serviceIcon.toServiceUIIcon(),
        serviceType = this?.serviceType.intOrZero(),
        hashTags = this?.hashtags ?: ""
    )

/**
 * A null icon, or a null field on it, becomes an empty URL string.
 */
fun ServiceIcon?.toServiceUIIcon() =
    ServiceUIIcon(
        disabled = this?.disabled ?: "",
        selected = this?.selected ?: ""
    )

/** The same mapping, called with the side first and the input second. */
fun toInputModel(pickup: Boolean, inputModel: PadHomeInputModel): InputModel = inputModel.toInputModel(pickup)
