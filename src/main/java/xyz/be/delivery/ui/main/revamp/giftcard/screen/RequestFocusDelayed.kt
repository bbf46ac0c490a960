/*
 * Waits 100 milliseconds, then requests focus through the given FocusRequester, so it must be
 * called from a coroutine.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Gives the dialog a moment to settle before moving focus to the field.
suspend fun requestFocusDelayed(focusRequester: FocusRequester) {
    delay(100)
    focusRequester.requestFocus()
}
