/*
 * Holds the four colors a radio button can show and picks one from the enabled and selected flags,
 * returning it as Compose State. A change of color while enabled is animated over 100 ms, while a
 * disabled color is returned at once through rememberUpdatedState. Value equality over all four
 * colors lets Compose treat two equal instances as the same input.
 */
package xyz.be.core.ui.core.ui.v3.foundation.radiobutton

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

@Immutable
class RadioButtonColors(
    private val selectedColor: Color,
    private val unselectedColor: Color,
    private val disabledSelectedColor: Color,
    private val disabledUnselectedColor: Color,
) {
    @Composable
    fun radioColor(enabled: Boolean, selected: Boolean): State<Color> {
        // Each pair of flags maps to exactly one color; for example, enabled=false with
        // selected=true gives disabledSelectedColor.
        val target = if (enabled && selected) {
            selectedColor
        } else if (enabled && !selected) {
            unselectedColor
        } else if (!enabled && selected) {
            disabledSelectedColor
        } else {
            disabledUnselectedColor
        }

        // While the button is enabled, a new target fades in over 100 ms instead of snapping.
        return if (enabled) {
            animateColorAsState(target, tween(durationMillis = 100))
        } else {
            rememberUpdatedState(target)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is RadioButtonColors) return false
        if (selectedColor != other.selectedColor) return false
        if (unselectedColor != other.unselectedColor) return false
        if (disabledSelectedColor != other.disabledSelectedColor) return false
        if (disabledUnselectedColor != other.disabledUnselectedColor) return false

        return true
    }

    /**
     * Combines the same four fields that equals compares, so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = selectedColor.hashCode()
        result = 31 * result + unselectedColor.hashCode()
        result = 31 * result + disabledSelectedColor.hashCode()
        result = 31 * result + disabledUnselectedColor.hashCode()
        return result
    }
}
