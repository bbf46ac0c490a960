/*
 * The trailing icon of a cell: which drawable, at which size and tint (0 keeps the drawable's own
 * colours), and what a tap on it does (with no handler the tap goes to whatever holds the cell).
 */
package xyz.be.core.ui.core.ui.cell

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import xyz.be.core.ui.core.ui.image.beImage

enum class TheIconSize(val dp: Int) { SMALL(16), MEDIUM(20), LARGE(24) }

data class TheIcon(val size: TheIconSize, @DrawableRes val resId: Int, val tint: Int)

class Action(val onClick: (() -> Unit)? = null)

@Composable
fun TheIconAndAction(theIcon: TheIcon, action: Action) {
    beImage(
        modifier = action.onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier,
        resId = theIcon.resId,
        width = theIcon.size.dp,
        height = theIcon.size.dp,
        colorFilter = if (theIcon.tint != 0) ColorFilter.tint(Color(theIcon.tint)) else null
    )
}
