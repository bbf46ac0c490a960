/*
 * A 20 dp radio button: a ring, filled with a centre dot while selected, in the colour that
 * RadioButtonColors gives for the enabled and selected flags. With a null onClick the button is
 * only drawn, and the parent row handles the selection.
 */
package xyz.be.core.ui.core.ui.v3.foundation.radiobutton

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
fun BeRadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: RadioButtonColors = RadioButtonDefaults.colors(),
) {
    val color by colors.radioColor(enabled, selected)
    val clickModifier = if (onClick != null) {
        Modifier.selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onClick)
    } else {
        Modifier
    }
    Canvas(modifier = modifier.then(clickModifier).requiredSize(20.dp)) {
        val strokeWidth = 2.dp.toPx()
        drawCircle(color = color, radius = (size.minDimension - strokeWidth) / 2, style = Stroke(strokeWidth))
        if (selected) {
            drawCircle(color = color, radius = size.minDimension / 4)
        }
    }
}
