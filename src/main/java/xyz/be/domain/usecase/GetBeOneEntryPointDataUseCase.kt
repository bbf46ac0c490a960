/*
 * Passes a service key to the repository's service-config lookup and returns its Result unchanged.
 */
package xyz.be.domain.usecase

import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class GetBeOneEntryPointDataUseCase(
    private val repository: BeGeneralRepository
) {
    fun fetchEntryPoint(service: String): Result<Any?> {
        return repository.getServiceConfig(service)
    }
}
