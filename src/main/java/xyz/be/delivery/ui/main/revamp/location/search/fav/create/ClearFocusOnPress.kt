/*
 * Press handler that drops keyboard focus and then collapses the suggestion list through the view
 * model; the gesture scope and press offset are accepted but never read.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class ClearFocusOnPress(
    private val focusManager: FocusManager,
    private val model: EditFAVViewModel,
) {
    suspend operator fun invoke(
        scope: PressGestureScope,
        offset: Offset,
    ) {
        focusManager.clearFocus()
        this@ClearFocusOnPress.model.onSuggestionExpanded(false)
    }
}
