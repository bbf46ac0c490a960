/*
 * Suspends the calling coroutine for one frame, then asks the given FocusRequester for focus.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

// Waits for the next frame so the field is attached before focus is requested.
suspend fun requestFocusAfterFrame(focusRequester: FocusRequester) {
    awaitFrame()
    focusRequester.requestFocus()
}
