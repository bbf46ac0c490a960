/*
 * Click handler for annotated text ranges that does nothing, leaving highlighted spans inert.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.ui.text.AnnotatedString

object IgnoreRangeClick : (AnnotatedString.Range<*>) -> Unit {
    override fun invoke(p1: AnnotatedString.Range<*>) {
        // ignore
    }
}
