/*
 * Arranges a list into a grid with a fixed number of columns, placing each run of that many items
 * in a Row inside a Column. Every cell is an equal-weight Box, so cells in a row share its width
 * evenly, and the optional caller lambda draws each item.
 */
package xyz.be.delivery.ui.main.revamp.core.ui.table

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.math.max
import kotlin.math.min

@Composable
fun <T> BeTable(
    columns: Int,
    list: List<T>,
    modifier: Modifier = Modifier,
    fillEmpty: Boolean = true,
    content: (@Composable (T) -> Unit)? = null
) {
    // Zero or negative columns become 1, so each loop pass always advances and the loop cannot
    // spin forever.
    val cols = max(1, columns)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val rowsCount = list.size
        var index = 0

        while (index < rowsCount) {
            // With 7 items and 3 columns, rows cover indices 0 to 3, 3 to 6 and 6 to 7, so the
            // last row holds one item.
            val end = min(index + cols, rowsCount)
            val rowItems = list.subList(index, end)

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 1f splits the row width equally among the cells it holds.
                rowItems.forEach { item ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                        propagateMinConstraints = false
                    ) {
                        // When content is null, the cell is still laid out but stays empty.
                        content?.invoke(item)
                    }
                }

                // Pad a short last row with empty cells so the columns stay aligned
                if (rowItems.size < cols && fillEmpty) {
                    // In the 7-item, 3-column case this adds two blank boxes.
                    repeat(cols - rowItems.size) {
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart,
                            propagateMinConstraints = false
                        ) {
                        }
                    }
                }
            }

            index += cols
        }
    }
}
