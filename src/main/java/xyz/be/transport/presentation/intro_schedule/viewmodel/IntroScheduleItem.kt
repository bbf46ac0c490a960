/*
 * One point of the scheduled-ride intro: an icon beside a title and a subtitle.
 */
package xyz.be.transport.presentation.intro_schedule.viewmodel

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * One intro row: a 24 dp icon, then the title above the subtitle. The text column takes all the
 * width left after the icon and the 8 dp gap.
 */
@Composable
fun IntroScheduleItem(@DrawableRes iconRes: Int, title: String, subTitle: String) {
    // The row fills the width with 16 dp at each side. Vertical centring keeps the icon centred
    // against the whole text block when the texts wrap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The tint recolours the drawable with iconTint. The empty content description leaves only
        // the two texts to be read out.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = BeColorUsage.iconTint
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = BeTypography.titleStyle,
                color = BeColorUsage.textPrimary
            )
            // The column's spacedBy puts this 4 dp under the title. Neither text limits its lines,
            // so both wrap freely.
            Text(
                text = subTitle,
                modifier = Modifier.fillMaxWidth(),
                color = BeColorUsage.textSecondary,
                style = BeTypography.subtitleStyle
            )
        }
    }
}
