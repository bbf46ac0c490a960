/*
 * A response carrying only what it inherits from BaseResponse, read and written by
 * OnGoingRideResponseJsonAdapter.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OnGoingRideResponse : BaseResponse()
