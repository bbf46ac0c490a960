/*
 * Maps the delivery-process DTOs into UI models whose fields are never null, using an empty
 * string, 0 or 0.0 wherever a value is absent. toProcessBlock maps each item through
 * toProcessItem, which maps each delivery through toDeliveryItem, and both levels drop null
 * entries. toEmptyModelUI is shared with the template mapping.
 */
package xyz.be.delivery.ui.revampv2.form.list.model

import xyz.be.data.remote.dto.DeliDelivery
import xyz.be.data.remote.dto.DeliDetail
import xyz.be.data.remote.dto.DeliEmptyModel
import xyz.be.data.remote.dto.DeliItem
import xyz.be.model.deliform.list.DeliveryItem
import xyz.be.model.deliform.list.EmptyModelUI
import xyz.be.model.deliform.list.ProcessBlock
import xyz.be.model.deliform.list.ProcessItem

fun DeliDelivery.toDeliveryItem(): DeliveryItem {
    return DeliveryItem(
        address = address.orEmpty(),
        addressInfo = addressInfo.orEmpty(),
        latitude = latitude ?: 0.0,
        longitude = longitude ?: 0.0,
        name = name.orEmpty(),
        note = note.orEmpty(),
        phoneNo = phoneNo.orEmpty(),
    )
}

/**
 * The receiver is nullable, so callers can pass emptyModel as it is; a null receiver gives three
 * empty strings.
 */
fun DeliEmptyModel?.toEmptyModelUI(): EmptyModelUI {
    return EmptyModelUI(
        content = this?.content.orEmpty(),
        image = this?.image.orEmpty(),
        title = this?.title.orEmpty(),
    )
}

fun DeliItem.toProcessItem(): ProcessItem {
    return ProcessItem(
        deliveries = deliveries.orEmpty().mapNotNull {
            it?.toDeliveryItem()
        },
        deliveryFormDetailId = deliveryFormDetailId ?: 0,
        fromAddress = fromAddress.orEmpty(),
        name = name.orEmpty(),
        note = note.orEmpty(),
        phoneNo = phoneNo.orEmpty(),
        formCreatedAt = formCreatedAt.orEmpty(),
        false
    )
}

fun DeliDetail.toProcessBlock(): ProcessBlock {
    return ProcessBlock(
        items = items.orEmpty().mapNotNull {
            it?.toProcessItem()
        },
        page = page ?: 0,
        pageSize = pageSize ?: 0,
        title = title.orEmpty(),
        total = total ?: 0,
        emptyModelUI = emptyModel.toEmptyModelUI()
    )
}
