/*
 * Turns a live-activity payload into display data in two steps: parseLiveActivitiesResponse reads
 * a JSON string into a LiveActivitiesResponse, and toLiveActivitiesInfo flattens that into a
 * LiveActivitiesInfo with nulls replaced by defaults. Most image fields are not copied from the
 * response; they take the values that the images_should_download map holds under keys starting
 * with the response's image references. Whether an order id is present decides if the result is a
 * FOOD trip with order details or a TRANS_PAD trip without them.
 */
package xyz.be.customer.live_activities.data

import org.json.JSONObject
import xyz.be.core.util.orZero
import xyz.be.data.remote.dto.LiveActivitiesResponse
import xyz.be.utils.extension.getObjectOrNull

fun LiveActivitiesResponse.toLiveActivitiesInfo(): LiveActivitiesInfo {
    // These image values start empty and stay empty unless some key in imagesShouldDownload
    // matches, whereas progressionHalfImage is copied straight from the response.
    var restaurantImageUrl = ""
    var dishIcon = ""
    var vehicleIcon = ""
    var activeSessionUrl = ""
    var markerIconUrl = ""
    var progressionDestinationImage = ""

    imagesShouldDownload?.takeIf { it.isNotEmpty() }?.let {
        // imagesShouldDownload is itself JSON text, parsed here into an object whose keys are
        // compared with the response's image references.
        val imagesJson = JSONObject(it)
        val keys = imagesJson.keys()

        // Loop through the keys to find files starting with any of these substrings
        while (keys.hasNext()) {
            // Each key is tested against every field, so one key can fill several fields, and when
            // several keys match the same field the last one iterated wins.
            val key = keys.next()
            if (!this@toLiveActivitiesInfo.progressionDestinationImage.isNullOrEmpty() && key.startsWith("${this@toLiveActivitiesInfo.progressionDestinationImage}")) {
                progressionDestinationImage = imagesJson.getString(key)
            }
            // The this@ label reads the receiver's property, because the local var of the same
            // name shadows it inside this function.
            if (!this@toLiveActivitiesInfo.activeSessionUrl.isNullOrEmpty() && key.startsWith("${this@toLiveActivitiesInfo.activeSessionUrl}")) {
                activeSessionUrl = imagesJson.getString(key)
            }
            if (!this@toLiveActivitiesInfo.markerIconUrl.isNullOrEmpty() && key.startsWith("${this@toLiveActivitiesInfo.markerIconUrl}")) {
                markerIconUrl = imagesJson.getString(key)
            }
            // Food image prefixes come from the nested order info; without it these results are
            // never used, since foodOrderInfo is then null.
            if (!foodOrderInfoResponse?.restaurantImageUrl.isNullOrEmpty() && key.startsWith("${foodOrderInfoResponse?.restaurantImageUrl}")) {
                restaurantImageUrl = imagesJson.getString(key)
            }
            if (!foodOrderInfoResponse?.dishIcon.isNullOrEmpty() && key.startsWith("${foodOrderInfoResponse?.dishIcon}")) {
                dishIcon = imagesJson.getString(key)
            }
            if (!foodOrderInfoResponse?.vehicleIcon.isNullOrEmpty() && key.startsWith("${foodOrderInfoResponse?.vehicleIcon}")) {
                vehicleIcon = imagesJson.getString(key)
            }
        }
    }

    // FOOD versus TRANS_PAD depends only on whether order info exists, which
    // parseLiveActivitiesResponse builds only for a non-empty order_id.
    val isFoodOrder = foodOrderInfoResponse != null
    // Falls back to the order id when sessionId is null or empty, for example sessionId "" with
    // orderId "A1" gives "A1".
    val sId = if (this@toLiveActivitiesInfo.sessionId.isNullOrEmpty()) foodOrderInfoResponse?.orderId.orEmpty() else  this@toLiveActivitiesInfo.sessionId.toString()
    return LiveActivitiesInfo(
        engagementStatus = engagementStatus.orZero(),
        statusTitle = statusTitle.orEmpty(),
        statusDescription = statusDescription.orEmpty(),
        activeSessionUrl = activeSessionUrl,
        markerIconUrl = markerIconUrl,
        tripCompleted = tripCompleted ?: false,
        progression = progression.orZero(),
        rateTripButtonText = rateTripButtonText.orEmpty(),
        progressionDestinationImage = progressionDestinationImage,
        progressionHalfImage = this.progressionHalfImage.orEmpty(),
        sessionId = sId,
        dismissSeconds = dismissSeconds.orZero(),
        sessionUpdatedAt = sessionUpdatedAt.orEmpty(),
        engagementUpdatedAt = engagementUpdatedAt.orEmpty(),
        waitingTime = waitingTime.orEmpty(),
        engagementId = engagementId.orEmpty(),
        badge = LiveActivitiesInfo.Badge(
            badge?.text.orEmpty(),
            badge?.textColor.orEmpty(),
            badge?.backgroundColor.orEmpty()
        ),
        tripType = if (isFoodOrder) TripType.FOOD else TripType.TRANS_PAD,
        liveActivityFoodOrderInfo = if (isFoodOrder) {
            // isDriverInfo is true only when vehicleDescription is non-null and non-empty.
            LiveActivitiesInfo.LiveActivityFoodOrderInfo(
                restaurantName = foodOrderInfoResponse?.restaurantName.orEmpty(),
                restaurantImageUrl = restaurantImageUrl,
                vehicleDescription = foodOrderInfoResponse?.vehicleDescription.orEmpty(),
                dishDescription = foodOrderInfoResponse?.dishDescription.orEmpty(),
                dishIcon = dishIcon,
                vehicleIcon = vehicleIcon,
                orderId = foodOrderInfoResponse?.orderId.orEmpty(),
                hasDriverInfo = foodOrderInfoResponse?.vehicleDescription?.isNotEmpty() == true
            )
        } else null
    )
}


/**
 * The opt getters return a default for a missing key instead of throwing: empty string, 0, false,
 * or NaN for progression; a top-level string that is not a JSON object still throws JSONException.
 */
fun parseLiveActivitiesResponse(data: String): LiveActivitiesResponse {
    val json = JSONObject(data)
    // Order fields sit at the top level of the JSON, and foodOrderInfoResponse is built only when
    // order_id is non-empty, otherwise it is null.
    return LiveActivitiesResponse(
        engagementStatus = json.optInt("engagement_status"),
        statusTitle = json.optString("status_title"),
        statusDescription = json.optString("status_description"),
        activeSessionUrl = json.optString("active_session_url"),
        markerIconUrl = json.optString("marker_icon_url"),
        tripCompleted = json.optBoolean("trip_completed"),
        progression = json.optDouble("progression"),
        imagesShouldDownload = json.optString("images_should_download"),
        rateTripButtonText = json.optString("rate_trip_button_text"),
        progressionDestinationImage = json.optString("progression_destination_image"),
        progressionHalfImage = json.optString("progression_half_image"),
        sessionId = json.optString("session_id"),
        dismissSeconds = json.optLong("dismiss_seconds"),
        sessionUpdatedAt = json.optString("session_updated_at"),
        engagementUpdatedAt = json.optString("engagement_updated_at"),
        waitingTime = json.optString("waiting_time"),
        engagementId = json.optString("engagement_id"),
        badge = json.getObjectOrNull("badge") {
            LiveActivitiesResponse.Badge(
                text = optString("text"),
                textColor = optString("text_color"),
                backgroundColor = optString("background_color")
            )
        },
        foodOrderInfoResponse = json.optString("order_id")?.takeIf { it.isNotEmpty() }?.let { orderId ->
            LiveActivitiesResponse.FoodOrderInfoResponse(
                restaurantName = json.optString("restaurant_name"),
                restaurantImageUrl = json.optString("restaurant_image_url"),
                vehicleDescription = json.optString("vehicle_description"),
                dishDescription = json.optString("dish_description"),
                dishIcon = json.optString("dish_icon"),
                vehicleIcon = json.optString("vehicle_icon"),
                orderId = orderId
            )
        }
    )
}
