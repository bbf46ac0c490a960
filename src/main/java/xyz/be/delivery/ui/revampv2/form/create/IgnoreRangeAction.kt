/*
 * Click handler for annotated-string ranges that does nothing, so tagged ranges stay inert.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.ui.text.AnnotatedString

internal object IgnoreRangeAction : (AnnotatedString.Range<*>) -> Unit {
    override fun invoke(range: AnnotatedString.Range<*>) {
        // clicks on the tagged range are ignored
    }
}
