/*
 * Maps a trip status object to its title, subtitle and display_eta flag; absent strings default to
 * empty and display_eta defaults to false, so an empty object still parses.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse

// Status object
internal object StatusParser : Function1<JSONObject, DynamicBookingTripInfoResponse.Status> {
    override operator fun invoke(status: JSONObject) =
        DynamicBookingTripInfoResponse.Status(
            status.optString("title"),
            status.optString("sub_title"),
            status.optBoolean("display_eta"),
        )
}
