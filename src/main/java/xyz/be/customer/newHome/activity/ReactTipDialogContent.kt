/*
 * Composable dialog body that places a title above a subtitle in a column aligned to the top and
 * start, using the design system's title and body styles and colors.
 */
package xyz.be.customer.newHome.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
internal fun ReactTipDialogContent(title: String, subtitle: String) {
    // No spacer or spacing is set, so the gap between the two texts comes only from their text
    // styles.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = BeTypography.titleStyle,
            color = BeColorUsage.titleColor
        )
        Text(
            text = subtitle,
            style = BeTypography.bodyStyle,
            color = BeColorUsage.bodyColor
        )
    }
}
