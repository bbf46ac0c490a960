/*
 * Thin suspending wrapper: edit forwards the item to ApiServiceRepository.updatePresetMessage and
 * returns that call's result unchanged.
 */
package xyz.be.core.domain

import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.chat.model.PresetMessageItem

class PresetMessageEditUseCase(private val apiServiceRepository: ApiServiceRepository) {
    suspend fun edit(param: PresetMessageItem) =
        apiServiceRepository.updatePresetMessage(param)
}
