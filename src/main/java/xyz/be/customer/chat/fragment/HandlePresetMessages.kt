/*
 * Turns a successful preset list into suggestion entries and passes them, with the state's limit,
 * to the fragment; other states are ignored.
 */
package xyz.be.customer.chat.fragment

import xyz.be.core.ui.chat.model.PresetMessageState
import xyz.be.core.util.intOrZero
import xyz.be.customer.chat.models.SuggestionMessage
import xyz.be.model.presetmessage.ImageSize

internal suspend fun ChatFragment.handlePresetMessages(
    state: PresetMessageState
) {
    if (state !is PresetMessageState.Success) return
    showSuggestionMessages(
        state.data.map {
            // Every suggestion is non-collapsible.
            SuggestionMessage(
                suggestion = it.message,
                isAddMessage = false,
                image = it.iconUrl,
                imageSize = ImageSize(
                    it.imageSize?.width.intOrZero(),
                    it.imageSize?.height.intOrZero()
                )
            )
        },
        state.limit
    )
}
