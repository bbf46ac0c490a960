/*
 * Builds the JSON object for one dynamic booking location. It works like StopPointJsonMapper, with
 * an extra location_address_label key taken from addressLabel, so the shared keys must stay in
 * step between the two mappers.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.request.DynamicBookingLocation

/** Writes a [DynamicBookingLocation] as the JSON object sent in the dynamic booking fare request body. */
internal object DynamicBookingLocationJsonMapper : (DynamicBookingLocation) -> JSONObject {
    /**
     * Passing null to put removes that key rather than writing a JSON null. This applies to each
     * of the five fields.
     */
    override fun invoke(location: DynamicBookingLocation) = JSONObject().apply {
        put(LATITUDE, location.latitude)
        put(LONGITUDE, location.longitude)
        put(LOCATION_ADDRESS, location.address)
        put(LOCATION_ADDRESS_NAME, location.addressName)
        put(LOCATION_ADDRESS_LABEL, location.addressLabel)
    }

    private const val LATITUDE = "latitude"
    private const val LONGITUDE = "longitude"
    private const val LOCATION_ADDRESS = "location_address"
    private const val LOCATION_ADDRESS_NAME = "location_address_name"
    private const val LOCATION_ADDRESS_LABEL = "location_address_label"
}
