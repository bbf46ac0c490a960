/*
 * Builds RadioButtonColors from caller colors and fills each omitted one from
 * BeRadioButtonTokensV2. The two disabled defaults reuse the selected and unselected tokens at
 * 0.38 alpha.
 */
package xyz.be.core.ui.core.ui.v3.foundation.radiobutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object RadioButtonDefaults {
    @Composable
    fun colors(
        selectedColor: Color = BeRadioButtonTokensV2.selectedColor,
        unselectedColor: Color = BeRadioButtonTokensV2.unselectedColor,
        disabledSelectedColor: Color = BeRadioButtonTokensV2.selectedColor.copy(alpha = 0.38f),
        disabledUnselectedColor: Color = BeRadioButtonTokensV2.unselectedColor.copy(alpha = 0.38f),
    ): RadioButtonColors = RadioButtonColors(
        selectedColor = selectedColor,
        unselectedColor = unselectedColor,
        disabledSelectedColor = disabledSelectedColor,
        disabledUnselectedColor = disabledUnselectedColor
    )
}
