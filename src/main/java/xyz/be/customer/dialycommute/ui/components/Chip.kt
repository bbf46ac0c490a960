/*
 * Draws a 40 dp circular chip with a centred text label. The text, fill and border colours come
 * from the disabled and selected flags. The id argument becomes the test tag, and a click reaches
 * onClick only while the chip is enabled.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun Chip(
    label: String,
    selected: Boolean = false,
    disabled: Boolean = false,
    id : String,
    onClick: () -> Unit
) {
    val textCompose: Color
    val backgroundCompose: Color
    val strokeCompose: Color
    // disabled is checked first, so a chip that is both disabled and selected gets the disabled
    // colours and no click handler.
    if(disabled){
        textCompose = BeColorUsage.disabledText
        backgroundCompose = BeColorUsage.disabledBackground
        strokeCompose = BeColorScheme.stroke
    } else if(selected){
        textCompose = BeColorUsage.textPrimary
        backgroundCompose = BeColorScheme.primary
        strokeCompose = BeColorScheme.primaryStroke
    } else {
        textCompose = BeColorUsage.textPrimary
        backgroundCompose = BeColorScheme.surface
        strokeCompose = BeColorScheme.stroke
    }

    // A disabled chip starts from a bare Modifier, so it has no clickable behaviour and onClick is
    // never called.
    val modifier = if (disabled) {
        Modifier
    } else {
        Modifier.clickable { onClick() }
    }

    // background comes before border in the chain, so the 1 dp stroke is drawn over the fill. Both
    // use CircleShape, so fill and stroke share the same circle.
    Box(
        modifier = modifier.then(Modifier.testTag(id).size(40.dp).background(backgroundCompose, shape = CircleShape).border(1.dp, strokeCompose, shape = CircleShape)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = textCompose,
            style = BeTypography.body
        )
    }
}
