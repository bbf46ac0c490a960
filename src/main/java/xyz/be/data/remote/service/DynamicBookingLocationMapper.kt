/*
 * Serializes a DynamicBookingLocation into a new JSONObject holding its coordinates and three
 * address fields under fixed snake_case keys; every field is written, with no null checks.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.request.DynamicBookingLocation

object DynamicBookingLocationMapper : (DynamicBookingLocation) -> JSONObject {
    override fun invoke(location: DynamicBookingLocation): JSONObject {
        return JSONObject().apply {
            put("latitude", location.latitude)
            put("longitude", location.longitude)
            put("location_address", location.address)
            put("location_address_name", location.addressName)
            put("location_address_label", location.addressLabel)
        }
    }
}
