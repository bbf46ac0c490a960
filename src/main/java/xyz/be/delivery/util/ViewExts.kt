/*
 * View helpers: a Compose test tag exposed as a resource id, a one-shot layout callback, and
 * NestedScrollView helpers that jump to the top or detect when scrolling stops by restarting a
 * coroutine delay on every scroll change.
 */
package xyz.be.delivery.util

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.widget.NestedScrollView
import androidx.compose.ui.ExperimentalComposeUiApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.beTestTag(tag: String): Modifier {
    return this.semantics { testTagsAsResourceId = true }.testTag(tag)
}

fun View.runOnNextLayout(callback: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener before the callback makes it fire only once.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
}

fun NestedScrollView.scrollToTop() {
    fullScroll(View.FOCUS_UP)
    scrollTo(0, 0)
}

/**
 * Calls [onScrollStopped] once no further scroll change happened within [delayMillis].
 */
fun NestedScrollView.setOnScrollStoppedListener(
    delayMillis: Long = 500L,
    coroutineScope: CoroutineScope,
    onScrollStopped: () -> Unit
) {
    var scrollJob: Job? = null
    var lastScrollY = 0

    // This replaces any scroll change listener previously set on the view.
    setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
        scrollJob?.takeIf { it.isActive && !it.isCompleted }?.cancel()
        scrollJob = coroutineScope.launch {
            lastScrollY = scrollY
            delay(delayMillis)
            if (scrollY == lastScrollY) {
                onScrollStopped()
            }
        }
    })
}

/**
 * Calls onHeight with the view's height now (when laid out) and every time the height changes.
 */
fun View.observerHeight(onHeight: (Int) -> Unit) {
    var lastHeight = -1
    viewTreeObserver.addOnGlobalLayoutListener {
        if (height != lastHeight) {
            lastHeight = height
            onHeight(height)
        }
    }
}
