/*
 * Handles preset edit results and ignores every state except a refresh-screen state; a create
 * refresh also shows a confirmation toast.
 */
package xyz.be.customer.chat.fragment

import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.model.EditPresetType
import xyz.be.core.util.showToast
import xyz.be.customer.R

internal suspend fun ChatFragment.handleRefreshState(state: EditPresetState) {
    if (state !is EditPresetState.RefreshScreen) return
    when (state.type) {
        EditPresetType.create -> requireActivity()
            .showToast(getString(R.string.text_confrim_create_preset_message_toast))
        else -> { }
    }
    // The preset list is reloaded for every refresh type, not only after a create.
    presetMessageModel.refresh()
}
