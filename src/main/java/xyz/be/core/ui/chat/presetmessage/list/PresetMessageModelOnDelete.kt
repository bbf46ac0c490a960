/*
 * Handles the answer to a delete prompt: confirmed items go to deleteRequests as Do, and other
 * items go to swipeItem with false.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.chat.model.DeleteStateSubmit
import xyz.be.core.ui.chat.model.PresetMessageItem

internal suspend fun PresetMessageModel.onDelete(deleteConfirmed: Boolean, item: PresetMessageItem) {
    if (deleteConfirmed) {
        deleteRequests.emit(DeleteStateSubmit.Do(item))
    } else {
        // A null id is passed as an empty string.
        swipeItem(item.id ?: "", false)
    }
}
