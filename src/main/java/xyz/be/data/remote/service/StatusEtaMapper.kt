/*
 * Builds a StatusEta from a JSON object's "title" and "sub_title"; optString turns a missing key
 * into an empty string.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse

internal object StatusEtaMapper : (JSONObject) -> DynamicBookingTripInfoResponse.StatusEta {
    override fun invoke(statusEta: JSONObject) = statusEta.run {
        DynamicBookingTripInfoResponse.StatusEta(optString("title"), optString("sub_title"))
    }
}
