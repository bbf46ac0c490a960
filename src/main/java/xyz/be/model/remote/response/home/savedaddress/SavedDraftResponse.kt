/*
 * Carries the optional list of DraftOrder entries under "draft_order_list", on top of what
 * BaseResponse holds.
 */
package xyz.be.model.remote.response.home.savedaddress

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class SavedDraftResponse(
    @Json(name = "draft_order_list")
    val draftOrderList: List<DraftOrder>?
) : BaseResponse()
