/*
 * Acts on preset list actions. A create request flags the chat model and adds an editor with a
 * blank preset over the content area. A hide request collapses and resets the preset panel.
 */
package xyz.be.customer.chat.fragment

import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.presetmessage.EditPresetMessageFragment
import xyz.be.customer.R

internal suspend fun ChatFragment.handleCreateOrHide(
    state: EditPresetState
) {
    when (state) {
        is EditPresetState.CreateNew -> {
            // The flag is set before the editor is added, and it stays set even when the activity
            // is null and no transaction runs.
            vm.setShown(true)
            // Opens the editor with an empty preset of the requested service type
            val (_, bundle) = EditPresetMessageFragment.newInstance(
                PresetMessageItem(
                    null,
                    "",
                    "",
                    "",
                    state.serviceType,
                    imageSize = null
                )
            )
            activity?.supportFragmentManager?.beginTransaction()?.run {
                // A fresh editor fragment is built here; only the bundle from newInstance is used.
                add(R.id.fltContent, EditPresetMessageFragment().apply {
                    arguments = bundle
                })
                commit()
            }
        }
        is EditPresetState.HideList -> {
            presetExpanded = false
            collapsePreset()
        }
        else -> { }
    }
}
