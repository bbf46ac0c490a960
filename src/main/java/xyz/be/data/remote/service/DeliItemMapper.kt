/*
 * Turns one entry of a delivery form detail's items array into a DeliItem, and DeliDetailMapper
 * calls it for each entry. It nests one level deeper: the deliveries array is handed element by
 * element to DeliDeliveryMapper via getListMappedOrNull, while the sender side comes from flat
 * from_* keys.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliItem
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

/** Reads a delivery form item; its deliveries are read with [DeliDeliveryMapper]. */
internal object DeliItemMapper : (JSONObject) -> DeliItem {
    /**
     * form_created_at stays a string, since no date parsing happens here. delivery_form_detail_id
     * is read as an Int with getIntOrNull.
     */
    override fun invoke(json: JSONObject): DeliItem = DeliItem(
        deliveries = json.getListMappedOrNull("deliveries", DeliDeliveryMapper),
        deliveryFormDetailId = json.getIntOrNull("delivery_form_detail_id"),
        fromAddress = json.getStringOrNull("from_address"),
        fromAddressNote = json.getStringOrNull("from_address_note"),
        fromLatitude = json.getDoubleOrNull("from_latitude"),
        fromLongitude = json.getDoubleOrNull("from_longitude"),
        name = json.getStringOrNull("name"),
        note = json.getStringOrNull("note"),
        phoneNo = json.getStringOrNull("phone_no"),
        form_created_at = json.getStringOrNull("form_created_at"),
    )
}
