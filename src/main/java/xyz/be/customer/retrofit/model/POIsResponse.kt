/*
 * Gson model for a point-of-interest list reply. The flag defaults to INVALID_LOCAL's value and
 * the data defaults to null.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName
import xyz.be.core.data.models.PointOfInterest
import xyz.be.customer.datastructure.ApiResponseFlags

data class POIsResponse(
    @SerializedName("flag")
    val flag: Int = ApiResponseFlags.INVALID_LOCAL.flag,
    @SerializedName("data")
    val data: List<PointOfInterest>? = null
)
