/*
 * Flow extensions that wrap each emission in a ResultV2 or ResultV3 and turn an upstream exception
 * into a final Error.
 */
@file:JvmName("ResultV2Kt")

package xyz.be.core.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

import xyz.be.model.remote.response.BaseResponse
import xyz.be.utils.exception.BeException
import xyz.be.model.remote.response.ResponseFlags

fun Flow<Any>.asNetworkResult(): Flow<ResultV2<BaseResponse>> =
    this.map {
        // Non-BaseResponse elements throw ClassCastException here, which the catch turns into
        // Error.
        val dataResponse = it as BaseResponse
        // Responses whose flag ResponseFlags marks as an error become an Error with a BeException.
        if (ResponseFlags.isErrorFlag(dataResponse.flag)) {
            ResultV2.Error(BeException(dataResponse.message ?: ""))
        } else {
            ResultV2.Success<BaseResponse>(dataResponse)
        }
    }
        .catch { emit(ResultV2.Error(it)) }

/**
 * Emits Loading first, then one Success per value; a failure emits Error and ends the flow.
 */
fun <T> Flow<T>.asResult(): Flow<ResultV3<T>> = this.map<T, ResultV3<T>> {
    ResultV3.Success(it)
}
    .onStart { emit(ResultV3.Loading) }
    .catch { emit(ResultV3.Error(it)) }
