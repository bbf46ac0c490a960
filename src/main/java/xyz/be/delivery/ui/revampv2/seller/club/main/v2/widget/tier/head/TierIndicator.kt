/*
 * Draws a centred row of count small round dots. The dot at selectedIndex takes selectedColor and
 * every other dot takes the scheme's unselected color. If selectedIndex falls outside 0 until
 * count, no dot is highlighted, and a count of 0 leaves the row empty.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.head

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme

@Composable
fun TierIndicator(
    count: Int,
    selectedIndex: Int,
    selectedColor: Color
) {
    LazyRow(
        modifier = Modifier
            .padding(vertical = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // Only the last dot has no end gap, so the dots stay exactly centred. For count 3 the
        // paddings are 8, 8 and 0dp, giving 3 × 6 + 2 × 8 = 34dp in all.
        items(
            count = count,
            itemContent = { idx ->
                Item(
                    modifier = Modifier.padding(end = if (idx == count - 1) 0.dp else 8.dp),
                    color = if (idx == selectedIndex) {
                        selectedColor
                    } else {
                        BeColorScheme.unselectedIndicatorColor
                    }
                )
            }
        )
    }
}

@Composable
private fun Item(
    modifier: Modifier,
    color: Color
) {
    // The caller's padding is applied before the background and size, so the 8dp gap stays
    // uncolored and the filled circle is exactly 6dp.
    Spacer(
        modifier = modifier.then(
            Modifier.background(
                color = color,
                shape = CircleShape
            ).size(6.dp)
        )
    )
}
