/*
 * Describes a direction guide payload read by Gson: a header with title, subtitle, description,
 * image and place id, plus a list of guides. Each guide is pinned to coordinates and carries
 * slides of image and text. A key missing from the JSON leaves its field null.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class DirectionGuideResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("guides")
    val guides: List<GuideResponse>?,
    @SerializedName("placeId")
    val placeId: String?
) {
    /**
     * One guide entry. placeId and placeIdForTracking are separate keys, so either may arrive
     * without the other.
     */
    data class GuideResponse(
        @SerializedName("placeId")
        val placeId: String?,
        @SerializedName("latitude")
        val latitude: Double?,
        @SerializedName("longitude")
        val longitude: Double?,
        @SerializedName("distance")
        val distance: Long?,
        @SerializedName("slides")
        val slides: List<SlideResponse>?,
        @SerializedName("poiName")
        val poiName: String?,
        @SerializedName("placeIdForTracking")
        val placeIdForTracking: String?
    ) {
        /**
         * A single slide pairing an image with its text; both may be null.
         */
        data class SlideResponse(
            @SerializedName("image")
            val image: String?,
            @SerializedName("text")
            val text: String?
        )
    }
}
