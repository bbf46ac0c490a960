/*
 * Turns one element of a delivery item's deliveries array into a DeliDelivery. DeliItemMapper
 * applies it to each element through getListMappedOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliDelivery
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getStringOrNull

/** Reads a single delivery of a delivery form item. */
internal object DeliDeliveryMapper : (JSONObject) -> DeliDelivery {
    /**
     * The JSON keys are snake_case and differ from the property names. Renaming address_info or
     * phone_no means changing the key and the property together.
     */
    override fun invoke(json: JSONObject): DeliDelivery = DeliDelivery(
        address = json.getStringOrNull("address"),
        addressInfo = json.getStringOrNull("address_info"),
        latitude = json.getDoubleOrNull("latitude"),
        longitude = json.getDoubleOrNull("longitude"),
        name = json.getStringOrNull("name"),
        note = json.getStringOrNull("note"),
        phoneNo = json.getStringOrNull("phone_no"),
    )
}
