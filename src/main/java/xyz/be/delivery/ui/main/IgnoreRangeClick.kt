package xyz.be.delivery.ui.main

import androidx.compose.ui.text.AnnotatedString

/**
 * Shared stateless click handler for annotated text ranges; invoke passes each clicked range
 * straight to onRangeClick.
 */
object IgnoreRangeClick : Function1<AnnotatedString.Range<String>, Unit> {
    private fun onRangeClick(range: AnnotatedString.Range<String>) {
    }

    override fun invoke(range: AnnotatedString.Range<String>) {
        onRangeClick(range)
    }
}
