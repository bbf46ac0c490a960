/*
 * Default colours of BeRadioButton: the brand dark for a selected button and the neutral grey for
 * an unselected one (RadioButtonDefaults dims both for the disabled states).
 */
package xyz.be.core.ui.core.ui.v3.foundation.radiobutton

import androidx.compose.ui.graphics.Color
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3

object BeRadioButtonTokensV2 {
    val selectedColor: Color = BeColorV3.textColor.primary
    val unselectedColor: Color = BeColorV3.neutral.neutral100
}
