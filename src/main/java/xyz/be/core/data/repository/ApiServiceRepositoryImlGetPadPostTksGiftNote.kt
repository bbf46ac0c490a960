/*
 * Packs the trip id, pad ids and note with the base request into a TksGiftRequest, posts it
 * through apiServicesAny and returns the awaited response.
 */
package xyz.be.core.data.repository

import retrofit2.Response
import xyz.be.model.remote.request.tksgift.TksGiftRequest
import xyz.be.model.remote.response.BaseResponse

internal suspend fun ApiServiceRepositoryIml.getPadPostTksGiftNote(
    tripId: Long,
    padIds: Long,
    note: String
): Response<BaseResponse> =
    run {
        val r = TksGiftRequest(
            orderId = tripId,
            deliveryId = padIds,
            content = note,
            baseRequest = getBaseRequest()
        )
        apiServicesAny.postTksGift(r).await()
    }
