/*
 * Holds the two image URLs of a trip info background, read with optString so that a missing URL
 * becomes an empty string rather than null.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse

// Background info
internal object BackgroundParser :
    Function1<JSONObject, DynamicBookingTripInfoResponse.Background> {
    override operator fun invoke(background: JSONObject) =
        DynamicBookingTripInfoResponse.Background(
            background.optString("background_image_url"),
            background.optString("content_image_url"),
        )
}
