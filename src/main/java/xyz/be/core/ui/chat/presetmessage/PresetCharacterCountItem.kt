/*
 * Shows a right-aligned counter in a list item comparing the length of the given text with a
 * maximum of 150, followed by an 8dp gap. The count is String.length, so it counts UTF-16 units:
 * an emoji made of a surrogate pair counts as 2.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.BeFormFieldCaption

class PresetCharacterCountItem(val text: String) {


    @Composable
    fun LazyItemScope.renderCharacterCount() {

        // A full-width row with End arrangement pushes the caption to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Character counter for the preset text, out of 150
            BeFormFieldCaption(
                uiState = FormFieldCaptionUiState(
                    type = FormFieldCaptionType.COUNT,
                    count = text.length,
                    maxCount = 150
                )
            )
        }

        Spacer(
            modifier = Modifier
                .height(8.dp)
        )
    }
}
