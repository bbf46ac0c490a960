/*
 * No-op handler for clicks on annotated text ranges, usable wherever a range-click callback is
 * required.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.ui.text.AnnotatedString

internal object RangeClickIgnored : (AnnotatedString.Range<String>) -> Unit {
    fun onRangeClick(range: AnnotatedString.Range<String>) = Unit
    override fun invoke(range: AnnotatedString.Range<String>) {
        onRangeClick(range)
    }
}
