/*
 * Fetches directions for a purpose through mapServices after copying the access token and operator
 * id from the base request into the body.
 */
package xyz.be.core.data.repository

import retrofit2.Response
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.DirectionResponse2
import xyz.be.model.direction.PurposeDirection

internal suspend fun ApiServiceRepositoryIml.getDirection(
    body: DirectionRequestBody,
    purpose: PurposeDirection
): Response<DirectionResponse2> =
    run {
        // The body is changed in place, so the caller's object keeps these values.
        with(body) {
            accessToken = getBaseRequest().accessToken
            operatorId = getBaseRequest().operatorId
        }
        mapServices.fetchDirection(body, purpose).await()
    }
