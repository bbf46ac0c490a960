/*
 * Thin suspending wrapper: create passes the item straight to
 * ApiServiceRepository.sendPresetMessage and returns whatever that call returns.
 */
package xyz.be.core.domain

import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.chat.model.PresetMessageItem

class PresetMessageCreateUseCase(private val apiServiceRepository: ApiServiceRepository) {
    suspend fun create(param: PresetMessageItem) =
        apiServiceRepository.sendPresetMessage(param)
}
