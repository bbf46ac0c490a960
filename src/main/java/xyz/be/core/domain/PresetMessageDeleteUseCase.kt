/*
 * Thin suspending wrapper: delete passes the item straight to
 * ApiServiceRepository.deletePresetMessage and returns that call's result unchanged.
 */
package xyz.be.core.domain

import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.chat.model.PresetMessageItem

class PresetMessageDeleteUseCase(private val apiServiceRepository: ApiServiceRepository) {
    suspend fun delete(presetMessageItem: PresetMessageItem) =
        apiServiceRepository.deletePresetMessage(presetMessageItem)
}
