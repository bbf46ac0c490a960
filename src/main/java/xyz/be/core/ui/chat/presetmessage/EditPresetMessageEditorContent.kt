/*
 * Wraps a fragment as a composable callable that renders the fragment's preset editor with the
 * fragment's own model.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.runtime.Composable

private class EditPresetMessageEditorContent(
    private val fragment: xyz.be.core.ui.chat.presetmessage.EditPresetMessageFragment
) {
    @Composable
    operator fun invoke() {
        fragment.renderPresetEditor(model = fragment.model)
    }

}
