/*
 * Maps a geocoding reply to nested Kotlin objects for Gson: a plain address, candidate results, an
 * in-polygon flag with its polygon, and guideline text and image. Each nested class mirrors one
 * JSON level. Every property is nullable, so absent or null keys read as null.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call
 * before it fills in the keys it finds.
 */
data class GeocodeResponse(
    @SerializedName("addressFull") val addressFull: AddressFullResponse? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("inPolygon") val inPolygon: Boolean? = null,
    @SerializedName("polygon") val polygon: PolygonResponse? = null,
    @SerializedName("guidelineImage") val guidelineImage: String? = null,
    @SerializedName("guidelineText") val guidelineText: String? = null,
){
    data class AddressFullResponse(
        @SerializedName("results") val results: List<ResultsResponse>?
    ){
        /**
         * vehicleTypes has no element type, so Gson fills it with its generic values: maps, lists,
         * strings, doubles, booleans or nulls.
         */
        data class ResultsResponse(
            @SerializedName("formatted_address") val formattedAddress: String? = null,
            @SerializedName("displayName") val displayName: String? = null,
            @SerializedName("structured_formatting") val structuredFormatting: StructuredFormattingResponse? = null,
            @SerializedName("label") val label: String? = null,
            @SerializedName("place_id") val placeId: String? = null,
            @SerializedName("geometry") val geometry: GeometryResponse? = null,
            @SerializedName("type") val type: String? = null,
            @SerializedName("source") val source: String? = null,
            @SerializedName("distance") val distance: Double? = null,
            @SerializedName("needToWalk") val needToWalk: Boolean? = null,
            @SerializedName("isNearest") val isNearest: Boolean? = null,
            @SerializedName("vehicleTypes") val vehicleTypes: List<Any?>? = null,
            @SerializedName("placeIdForTracking") val placeIdForTracking: String? = null,
        ){
            data class StructuredFormattingResponse(
                @SerializedName("main_text") val mainText: String?,
                @SerializedName("secondary_text") val secondaryText: String?
            )
            data class GeometryResponse(
                @SerializedName("location") val location: GeoLocationResponse?,
            ){
                /**
                 * lat and lng are nullable apart, so a location may carry one coordinate without
                 * the other.
                 */
                data class GeoLocationResponse(
                    @SerializedName("lat") val lat: Double?,
                    @SerializedName("lng") val lng: Double?,
                )
            }
        }
    }

    /**
     * coordinates is a var, so it can be reassigned after parsing while the other fields stay
     * fixed.
     */
    data class PolygonResponse(
        @SerializedName("description") val description: String?,
        @SerializedName("structured_formatting") val structuredFormatting: StructuredFormattingResponse?,
        @SerializedName("coordinates") var coordinates: List<CoordinateResponse>?,
    ){
        /**
         * This has the same keys as the results' StructuredFormattingResponse but is a separate
         * type, so one cannot be passed where the other is expected.
         */
        data class StructuredFormattingResponse(
            @SerializedName("main_text") val mainText: String?,
            @SerializedName("secondary_text") val secondaryText: String?
        )

        data class CoordinateResponse(
            @SerializedName("lat") val lat: Double?,
            @SerializedName("lng") val lng: Double?
        )
    }
}
