/*
 * Extension functions that turn remote response objects into app models and into DeliveryRequest
 * values. Goods types and their items are mapped first, and the two delivery builders reuse them
 * to decide bulkiness and scale. Every request starts from createEmptyRequest, and copy replaces
 * only the fields read from the response, so all other fields keep that default.
 */
package xyz.be.delivery.ui.main.model

import xyz.be.core.util.doubleOrZero
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.model.DeliveryRequest
import xyz.be.model.NoteDelivery
import xyz.be.model.delivery.GoodTypeItem
import xyz.be.model.delivery.GoodsType
import xyz.be.model.delivery.SubmitKey
import xyz.be.model.remote.response.DeliveryObjectV2
import xyz.be.model.remote.response.GoodsTypeDataV2
import xyz.be.model.remote.response.KeyValueDataV2
import xyz.be.model.remote.response.OrderHistoryObjectV2

/**
 * Null fields become empty values, and the given selected flag is applied as is.
 */
fun KeyValueDataV2.toGoodTypeItem(selected: Boolean): GoodTypeItem =
    GoodTypeItem(
        key = key.orEmpty(),
        value = value.orEmpty(),
        subValues = subValues.orEmpty(),
        selected = selected,
        icon = icon.orEmpty()
    )

/**
 * Every item receives the same selected flag, so a goods type is either fully selected or fully
 * unselected.
 */
fun GoodsTypeDataV2.toGoodsType(selected: Boolean = false): GoodsType =
    GoodsType(
        icon = icon.orEmpty(),
        select_type = select_type.orEmpty(),
        submit_key = submit_key.orEmpty(),
        values = ArrayList(values.orEmpty().map { it.toGoodTypeItem(selected) })
    )

fun OrderHistoryObjectV2.toNoteDelivery(): NoteDelivery =
    NoteDelivery().apply {
        content = details
        // Null images, or a missing original list, leave an empty list instead of null.
        listImage = ArrayList(images?.original?.mapNotNull { it.image }.orEmpty())
    }

/** Fills a request from history with the pickup location and the sender's contact. */
fun OrderHistoryObjectV2.toDeliveryRequestFromHistory(): DeliveryRequest {
    val base = createEmptyRequest()
    return base.copy(
        latitude = fromLat.doubleOrZero(),
        longitude = fromLng.doubleOrZero(),
        address = fromAdd.orEmpty(),
        addressName = fromAddressName,
        addressLabel = fromAddressLabel,
        name = name.orEmpty(),
        phoneNo = phoneNo.orEmpty(),
        isSender = true
    )
}

fun DeliveryObjectV2.buildDeliveryRequest(
    fromCancelOrder: Boolean,
    selected: Boolean
): DeliveryRequest {
    val listGood = listGoodsType?.map { it.toGoodsType(selected) }

    // True when isBulkyPackage is true, or when a WEIGHT goods type has a selected "bulky" value;
    // with selected = false no value is selected, so only isBulkyPackage counts.
    val isBulky = run {
        if (isBulkyPackage == true) return@run true

        listGood?.forEach { goodsType ->
            if (goodsType.submit_key == SubmitKey.WEIGHT.key) {
                if (goodsType.values.any { value -> value.key == "bulky" && value.selected }) {
                    return@run true
                }
            }
        }

        return@run false
    }

    // Read from the raw listGoodsType, so the selected flag has no effect; this is null when there
    // is no CATEGORY type or no "high_value" entry.
    val highValue = listGoodsType
        ?.firstOrNull { item -> item.submit_key == SubmitKey.CATEGORY.key }
        ?.values
        ?.firstOrNull { item -> item.key == "high_value" }
        ?.value

    // A null addon list counts as empty, and the safe call skips null entries.
    val useAddons = addnFee ?: emptyList()
    val useAddonSms = useAddons.any { it?.key == "sms" }
    val useAddonDoor = useAddons.any { it?.key == "door_to_door" }

    val base = createEmptyRequest()

    // The SMS and door-to-door flags come from the addons only when fromCancelOrder is true;
    // keepBulkyFee stays true if the default already set it.
    return base.copy(
        isRoundTrip = isRoundTrip,
        latitude = latitude ?: 0.0,
        longitude = longitude ?: 0.0,
        address = address.orEmpty(),
        addressName = addressName,
        addressLabel = addressLabel,
        name = name.orEmpty(),
        phoneNo = phoneNo.orEmpty(),
        commodityClassification = listGood,
        isSender = false,
        cod = codAmount?.toInt() ?: 0,
        notes = notes,
        isBulkyPackage = isBulky,
        keepBulkyFee = isBulky || base.keepBulkyFee,
        useSmsService = if (fromCancelOrder) useAddonSms else base.useSmsService,
        useDoorToDoorService = if (fromCancelOrder) useAddonDoor else base.useDoorToDoorService
    )
}

/**
 * Unlike buildDeliveryRequest, it copies no COD amount, notes or addon flags, so those keep their
 * default values.
 */
fun DeliveryObjectV2.buildNewUiDeliveryRequest(fromNewUI: Boolean): DeliveryRequest {
    // When fromNewUI is false, scale is null and isBulky depends only on isBulkyPackage.
    val listGood = if (fromNewUI) {
        this.listGoodsType?.map { it.toGoodsType(true) }
    } else {
        null
    }

    val isBulky = run {
        if (isBulkyPackage == true) return@run true

        listGood?.forEach { goodsType ->
            if (goodsType.submit_key == SubmitKey.WEIGHT.key) {
                if (goodsType.values.any { value -> value.key == "bulky" && value.selected }) {
                    return@run true
                }
            }
        }

        return@run false
    }

    val highValue = listGoodsType
        ?.firstOrNull { item -> item.submit_key == SubmitKey.CATEGORY.key }
        ?.values
        ?.firstOrNull { item -> item.key == "high_value" }
        ?.value

    val base = createEmptyRequest()

    return base.copy(
        isRoundTrip = isRoundTrip,
        latitude = latitude ?: 0.0,
        longitude = longitude ?: 0.0,
        address = address.orEmpty(),
        addressName = addressName,
        addressLabel = addressLabel,
        name = name.orEmpty(),
        phoneNo = phoneNo.orEmpty(),
        commodityClassification = listGood,
        isSender = false,
        isBulkyPackage = isBulky,
        keepBulkyFee = isBulky || base.keepBulkyFee
    )
}
