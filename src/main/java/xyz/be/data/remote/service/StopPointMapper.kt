/*
 * Serializes a StopPointRequest into a new JSONObject: the coordinates are always written, but
 * each address field is put only when non-null, so its key is absent otherwise.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.request.StopPointRequest

object StopPointMapper : (StopPointRequest) -> JSONObject {
    override fun invoke(item: StopPointRequest): JSONObject {
        return JSONObject().apply {
            put("latitude", item.latitude)
            put("longitude", item.longitude)
            item.address?.let { put("location_address", it) }
            item.addressName?.let { put("address_name", it) }
            item.addressLabel?.let { put("address_label", it) }
        }
    }
}
