/*
 * The rows of the preset-message editor list: a top gap, the "Message *" label, the text area and
 * the character counter under it.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import xyz.be.customer.R

/**
 * Each row is a LazyItemScope extension, so it can only be emitted inside a lazy list's item
 * block. The label row adds its own trailing gap, while the text area and counter hand their
 * drawing to PresetTextAreaItem and PresetCharacterCountItem with the text they are given.
 */
@Composable
fun LazyItemScope.EditPresetMessageSpacer() {
    Spacer(Modifier.height(16.dp))
}

@Composable
fun LazyItemScope.EditPresetMessageRequiredLabel() {
    Text(
        text = buildAnnotatedString {
            append(stringResource(R.string.text_preset_message_label))
            // Only the appended asterisk is red; the label text before it keeps the Text's default
            // colour.
            withStyle(SpanStyle(color = Color.Red)) { append(" *") }
        }
    )
    // The 8 dp gap is emitted in the same item as the label, so the two stay together as one lazy
    // row.
    Spacer(Modifier.height(8.dp))
}

@Composable
fun LazyItemScope.EditPresetMessageTextArea(text: String, focusManager: FocusManager, model: EditPresetMessageModel) {
    // A new PresetTextAreaItem is built on each recomposition with the current text, focus manager
    // and model.
    PresetTextAreaItem(text, focusManager, model).run { renderTextArea() }
}

@Composable
fun LazyItemScope.EditPresetMessageCharacterCount(text: String) {
    PresetCharacterCountItem(text).run { renderCharacterCount() }
}
