/*
 * Builds the JSON object for one stop point of a fare request by copying four fields under fixed
 * snake_case keys. Each call returns a new object, and the mapper holds no state.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.request.StopPointRequest

/** Writes a [StopPointRequest] as the JSON object sent in the fare request body. */
internal object StopPointJsonMapper : (StopPointRequest) -> JSONObject {
    /**
     * If address or addressName is null, put leaves that key out of the object. If the coordinates
     * are doubles, a NaN or infinite value makes put throw JSONException.
     */
    override fun invoke(stopPoint: StopPointRequest) = JSONObject().apply {
        put(LATITUDE, stopPoint.latitude)
        put(LONGITUDE, stopPoint.longitude)
        put(LOCATION_ADDRESS, stopPoint.address)
        put(LOCATION_ADDRESS_NAME, stopPoint.addressName)
    }

    private const val LATITUDE = "latitude"
    private const val LONGITUDE = "longitude"
    private const val LOCATION_ADDRESS = "location_address"
    private const val LOCATION_ADDRESS_NAME = "location_address_name"
}
