/*
 * Suspending wrapper: get calls ApiServiceRepository.checkUserService with a fixed first argument
 * of 0 and the service type's key, and returns its result.
 */
package xyz.be.core.domain

import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType

class PresetMessageGetUseCase(private val apiServiceRepository: ApiServiceRepository) {
    suspend fun get(serviceType: PresetMessageServiceType) =
        apiServiceRepository.checkUserService(0, serviceType.key)
}
