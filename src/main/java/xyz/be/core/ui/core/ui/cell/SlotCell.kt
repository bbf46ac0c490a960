/*
 * The slot form of Cell: an image slot (an icon column) in a box as wide as the start of
 * stepPadding, then a title line with a subtitle line under it. step is an extra gap in dp after
 * the image slot (none when null), and verticalAlignment places the image against the text lines.
 */
package xyz.be.core.ui.core.ui.cell

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp

@Composable
fun Cell(
    modifier: Modifier = Modifier,
    image: @Composable () -> Unit,
    title: @Composable RowScope.() -> Unit,
    subtitle: @Composable RowScope.() -> Unit,
    step: Int?,
    stepPadding: PaddingValues,
    verticalAlignment: Alignment.Vertical,
) {
    val direction = LocalLayoutDirection.current
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = verticalAlignment) {
        Box(modifier = Modifier.width(stepPadding.calculateStartPadding(direction))) { image() }
        Spacer(modifier = Modifier.width((step ?: 0).dp))
        Column(
            modifier = Modifier.weight(1f).padding(
                top = stepPadding.calculateTopPadding(),
                end = stepPadding.calculateEndPadding(direction),
                bottom = stepPadding.calculateBottomPadding()
            )
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, content = title)
            Row(verticalAlignment = Alignment.CenterVertically, content = subtitle)
        }
    }
}
