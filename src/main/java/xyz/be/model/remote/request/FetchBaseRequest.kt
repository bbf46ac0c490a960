/*
 * Returns the repository's base request unchanged, through a suspend extension.
 */
package xyz.be.model.remote.request

import xyz.be.core.data.repository.ApiServiceRepositoryIml
import xyz.be.model.remote.request.BaseRequest

suspend fun ApiServiceRepositoryIml.fetchBaseRequest(): BaseRequest {
    return getBaseRequest()
}
