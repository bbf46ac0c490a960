/*
 * Builds the request body from an AllDetailsRequestV2, going the opposite way to the parsers
 * beside it. Scalars go through org.json's putOpt, which leaves a key out when its value is null,
 * so the body only carries fields that are set.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.request.AllDetailsRequestV2
import xyz.be.utils.extension.putList

class AllDetailsRequestBodyBuilder : (AllDetailsRequestV2) -> JSONObject {

    override fun invoke(delivery: AllDetailsRequestV2): JSONObject {
        return JSONObject().also {
            // A null or empty attributes list adds no "attributes" key at all. Otherwise each
            // attribute becomes its own object with key, values and sub_value, and any of those
            // that is null is dropped.
            delivery.attributes?.let { attributes ->
                if (attributes.isNotEmpty()) {
                    it.putList("attributes", attributes.map { attribute ->
                        JSONObject().apply {
                            putOpt("key", attribute.key)
                            putOpt("values", attribute.values)
                            putOpt("sub_value", attribute.subValue)
                        }
                    })
                }
            }
            // Property names and wire keys differ in places: phoneNumber is sent as "phone_no" and
            // useSMSService as "use_sms_service". Keep the key strings when renaming properties.
            it.putOpt("address", delivery.address)
            it.putOpt("address_name", delivery.addressName)
            it.putOpt("address_label", delivery.addressLabel)
            it.putOpt("latitude", delivery.latitude)
            it.putOpt("longitude", delivery.longitude)
            it.putOpt("cod", delivery.cod)
            it.putOpt("name", delivery.name)
            it.putOpt("phone_no", delivery.phoneNumber)
            it.putOpt("notes", delivery.notes)
            it.putOpt("is_anonymous", delivery.isAnonymous)
            it.putOpt("gift_note", delivery.giftNote)
            it.putOpt("theme_id", delivery.themeId)
            it.putOpt("is_gift", delivery.isGift)
            it.putOpt("is_bulky_package", delivery.isBulkyPackage)
            it.putOpt("use_sms_service", delivery.useSMSService)
            it.putOpt("address_info", delivery.addressInfo)
            it.putOpt("use_door_to_door_service", delivery.useDoorToDoorService)
            it.putOpt("is_round_trip", delivery.isRoundTrip)
        }
    }
}
