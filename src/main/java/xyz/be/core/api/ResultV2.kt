/*
 * Network call outcome: an Error with an optional cause, or a Success wrapping a BaseResponse.
 */
package xyz.be.core.api

import xyz.be.model.remote.response.BaseResponse

sealed interface ResultV2<out T : BaseResponse> {
    data class Error(val exception: Throwable?) : ResultV2<Nothing>
    data class Success<out T : BaseResponse>(val data: T) : ResultV2<T>
}
