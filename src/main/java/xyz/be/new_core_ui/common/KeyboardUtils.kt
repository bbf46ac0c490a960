/*
 * Exposes whether the soft keyboard is open as Compose State, refreshed on every global layout of
 * the current view. keyboardAsState remembers the state and registers a layout listener.
 * checkKeyboardState compares the visible display frame with the root view height to choose Opened
 * or Closed.
 */
package xyz.be.new_core_ui.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

@Composable
fun keyboardAsState(): State<Keyboard> {
    // Starts as Closed and stays that way until the first layout pass runs the listener.
    val keyboardState = remember { mutableStateOf(Keyboard.Closed) }
    val view = LocalView.current
    // Keyed on the view, so a new view removes the old listener and registers on the new one.
    DisposableEffect(view) {
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            checkKeyboardState(view, keyboardState)
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)

        onDispose {
            // Removing a listener from a ViewTreeObserver that is no longer alive throws, hence
            // this check.
            if (view.viewTreeObserver.isAlive) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
            }
        }
    }
    return keyboardState
}

private fun checkKeyboardState(view: View, keyboardState: MutableState<Keyboard>) {
    val rect = Rect()

    // While the view is detached, the previous state is kept.
    if (view.isAttachedToWindow) {
        view.getWindowVisibleDisplayFrame(rect)
        val screenHeight = view.rootView.height
        val keypadHeight = screenHeight - rect.bottom
        // A gap under the visible frame of more than 15% of the root height counts as Opened. For
        // a root of 2000px, a bottom of 1200 gives 800 > 300, so Opened; a bottom of 1900 gives
        // 100, so Closed.
        keyboardState.value = if (keypadHeight > screenHeight * 0.15) { Keyboard.Opened } else { Keyboard.Closed }
    }
}
