/*
 * Tag-click callback that ignores every click, so tags stay non-interactive.
 */
package xyz.be.delivery.ui.main

import androidx.compose.ui.text.AnnotatedString

internal object RangeClickHandler : (AnnotatedString.Range<String>) -> Unit {
    override fun invoke(it: AnnotatedString.Range<String>) {
        // no-op
    }
}
