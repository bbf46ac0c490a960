/*
 * Renders one entry of the home list by index and picks its layout from the entry's
 * PositionDecoration. GROUP_1 entries go in a card with 16dp side padding, 8dp rounded corners and
 * 4dp elevation, and PositionCardContent draws each position with false. GROUP_2 draws each
 * position with no wrapper, passing true. NONE draws only the first position with true, and any
 * other decoration renders nothing.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionDecoration
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionType

private class IndexedItemBody(
    private val list: List<Pair<PositionDecoration, List<PositionType>>>,
    private val positionContent: @Composable (PositionType, Boolean) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val pair = list[index]
        when (pair.first) {
            PositionDecoration.GROUP_1 -> {
                Card(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    shape = RoundedCornerShape(8.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
                ) {
                    with(PositionCardContent(pair, positionContent)) { Content() }
                }
            }

            PositionDecoration.GROUP_2 -> {
                pair.second.forEach {
                    positionContent(it, true)
                }
            }

            // first() throws NoSuchElementException if a NONE entry has an empty position list.
            PositionDecoration.NONE -> positionContent(pair.second.first(), true)

            else -> {}
        }
    }
}
