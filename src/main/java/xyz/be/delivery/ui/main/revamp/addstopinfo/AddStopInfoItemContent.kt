/*
 * Renders one tappable row of a lazy list for a stop-info entry. The pair at index i supplies the
 * title and description, and a tap passes rescheduledTextInfo and both pair values to
 * onStopInfoClick.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.customer.R

import xyz.be.core.ui.core.ui.image.beImage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell

internal class AddStopInfoItemContent(
    private val items: List<Pair<String, String>>,
    private val onStopInfoClick: (Any, Any, Any) -> Any,
    private val rescheduledTextInfo: String
) {
    @Composable
    operator fun invoke(it: LazyItemScope, i: Int) {
        val item = items[i]
        // Keyed on the callback, the text and both pair values, so the lambda is rebuilt only when
        // one of them changes.
        val action = remember(onStopInfoClick, rescheduledTextInfo, item.first, item.second) {
            { onStopInfoClick(rescheduledTextInfo, item.first, item.second) }
        }

        Cell(
            modifier = Modifier
                .clickableOnce {
                    action()
                }
                .padding(vertical = 4.dp)
                .fillMaxWidth(),
            leadingContent = {
                UserIcon()
            },
            title = item.first,
            subtitle = item.second.toString()
        )
    }
}

// The user glyph in front of a stop's info row.
@Composable
private fun UserIcon() = beImage(resId = R.drawable.be_ics_picon_user_circle_2_24, width = 24, height = 24)
