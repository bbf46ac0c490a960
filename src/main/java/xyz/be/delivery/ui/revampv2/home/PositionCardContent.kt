/*
 * Draws every position of one grouped entry, in list order, inside a ColumnScope, such as the card
 * body built by IndexedItemBody for GROUP_1.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionDecoration
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionType

internal class PositionCardContent(
    private val pair: Pair<PositionDecoration, List<PositionType>>,
    private val positionContent: @Composable (PositionType, Boolean) -> Unit
) {
    @Composable
    fun ColumnScope.Content() {
        pair.second.forEach {
            // Every position here gets false for the Boolean flag, unlike the GROUP_2 and NONE
            // paths, which pass true.
            positionContent(it, false)
        }
    }
}
