/*
 * Payment request body: Moshi reads the @Json names, Gson reads "vd" for isVd, and the transient
 * baseRequest is passed to the BaseRequest superclass.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen needs the default on baseRequest, because transient parameters are never read from
 * JSON.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class NewPaymentRequest(
    @Json(name = "service")
    val service: String?,
    @Json(name = "context_id")
    val contextId: String = "*",
    @SerializedName("vd")
    val isVd: Boolean,
    @Json(name = "type")
    val type: Int = 1,
    @Transient
    val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
