/*
 * Server reply to a cancel request; it adds no fields beyond BaseResponse.
 */
package xyz.be.model.remote.response.intrip

import com.squareup.moshi.JsonClass

import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
class CancelResponse : BaseResponse()
