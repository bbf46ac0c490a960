package xyz.be.delivery.ui.main

import androidx.compose.ui.text.AnnotatedString

/**
 * Shared stateless click handler for annotated text ranges; invoke passes each clicked range
 * straight to onRangeClick.
 */
object MainFragmentInitObserveViewModel_1_19_1_3_1 : Function1<AnnotatedString.Range<String>, Unit> {
    private fun onRangeClick(range: AnnotatedString.Range<String>) {
    }

    override fun invoke(range: AnnotatedString.Range<String>) {
        onRangeClick(range)
    }
}
