/*
 * Suspending wrapper: sort hands the SortPresetMessage to ApiServiceRepository.sortPresetMessages
 * and returns its result unchanged.
 */
package xyz.be.core.domain

import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.chat.model.SortPresetMessage

class PresetMessageSortUseCase(private val apiServiceRepository: ApiServiceRepository) {
    suspend fun sort(presetMessageItem: SortPresetMessage) =
        apiServiceRepository.sortPresetMessages(presetMessageItem)
}
