/*
 * Response wrapper that adds a nullable direction to the fields inherited from BaseResponse.
 */
package xyz.be.model.direction

import com.google.gson.annotations.SerializedName
import xyz.be.model.remote.response.BaseResponse

data class DirectionResponse2(

    @SerializedName("direction")
    var direction : Direction? = null

) : BaseResponse()
