/*
 * Maps one element of a content section's "content_list" into a Content value, reading label and
 * icon strings, a coordinate pair and a visited flag.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse

internal object ContentMapper :
    (JSONObject) -> DynamicBookingTripInfoResponse.ContentSection.Content {
    override fun invoke(content: JSONObject) = content.run {
        // Missing coordinates come back as NaN and a missing "is_visited" as false; argument order
        // must match the Content constructor.
        DynamicBookingTripInfoResponse.ContentSection.Content(
            optString("label"),
            optString("content"),
            optString("content_name"),
            optString("icon_url"),
            optString("icon_marker"),
            optDouble("latitude"),
            optDouble("longitude"),
            optBoolean("is_visited")
        )
    }
}
