/*
 * Abstracts direction fetching so that callers choose a backend by purpose, not by service.
 */
package xyz.be.core.data.remote

import kotlinx.coroutines.Deferred
import retrofit2.Response
import xyz.be.model.direction.DirectionResponse2
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.PurposeDirection

interface IMapService {

    fun fetchDirection(requestBody: DirectionRequestBody,purpose: PurposeDirection): Deferred<Response<DirectionResponse2>>
}
