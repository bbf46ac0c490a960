/*
 * Adds the editor's rows to a LazyListScope in a fixed order: spacer, required label, text area,
 * character count, then the photo row. Each row is a separate lazy item, so the list composes rows
 * only as they scroll into view.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusManager

class EditPresetMessageListContent(
    private val inputText: String,
    private val focusManager: FocusManager,
    private val model : xyz.be.core.ui.chat.presetmessage.EditPresetMessageModel,
    private val pathPhoto : String,
    private val sizeItemPhoto : Float,
) {
    // Content list
    operator fun invoke(scope : LazyListScope) {
        // with(scope) gives access to item { } without a receiver, so the scope can be passed in
        // as a plain argument.
        with(scope) {
            // Space
            item {
                EditPresetMessageSpacer()
            }
            // Require label
            item {
                EditPresetMessageRequiredLabel()
            }
            // Text
            item {
                EditPresetMessageTextArea(
                    text = inputText,
                    focusManager = focusManager,
                    model = model
                )
            }
            item {
                // The count is taken from the same inputText string that the text area above
                // receives, so both show the same snapshot of the text.
                EditPresetMessageCharacterCount(inputText)
            }
            // Photo item
            item {
                EditPresetMessagePhotoItem(
                    path = pathPhoto,
                    model = model,
                    size = sizeItemPhoto,
                ).apply {
                    // renderPresetItem is a member extension on LazyItemScope, so apply supplies
                    // the photo item as its dispatch receiver and this@item supplies the item's
                    // scope.
                    this@item.renderPresetItem()
                }
            }
        }
    }

}
