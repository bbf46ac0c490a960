/*
 * A cell with left, center and right slots over Cell; a 1 dp divider runs under it unless
 * showDivider is false.
 */
package xyz.be.core.ui.core.ui.cell

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BeA5Cell(
    modifier: Modifier = Modifier,
    itemLeft: (@Composable () -> Unit)? = null,
    itemCenter: (@Composable () -> Unit)? = null,
    itemRight: (@Composable () -> Unit)? = null,
    showDivider: Boolean = true,
) = Cell(
    modifier = modifier,
    leadingContent = itemLeft,
    titleContent = itemCenter,
    trailingContent = itemRight,
    dividerHeight = if (showDivider) 1 else null,
)
