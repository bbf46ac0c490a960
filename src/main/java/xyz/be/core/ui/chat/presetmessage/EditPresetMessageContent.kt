/*
 * Hosts the preset-message editor as one vertically scrolling white list, and delegates the rows
 * to EditPresetMessageListContent. renderContent is a member extension, so it must be called with
 * an EditPresetMessageContent in scope, for example inside with(content). Where the two receivers
 * differ, unqualified fields resolve to the extension receiver.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class EditPresetMessageContent(
    private val inputText: String,
    private val focusManager: FocusManager,
    private val model : xyz.be.core.ui.chat.presetmessage.EditPresetMessageModel,
    private val pathPhoto : String,
    private val sizeItemPhoto : Float,
) {
    @Composable
    fun EditPresetMessageContent.renderContent(padding: PaddingValues) {
        // Background comes before the 16dp padding, so the side margins are white too. The
        // caller's insets are applied as contentPadding, so they scroll with the items rather than
        // shrinking the list.
        LazyColumn(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxHeight()
                .navigationBarsPadding(),
            contentPadding = padding
        ) {

            // The list content is rebuilt from this instance's current fields and invoked with the
            // LazyListScope, which adds its items into this column.
            EditPresetMessageListContent(
                inputText = inputText,
                focusManager = focusManager,
                model = model,
                pathPhoto = pathPhoto,
                sizeItemPhoto = sizeItemPhoto,
            ).invoke(this)

        }
    }
}
