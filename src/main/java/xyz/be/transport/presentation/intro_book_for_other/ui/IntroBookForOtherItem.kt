/*
 * Renders one row of the intro list: a tinted 24dp icon on the left and a title stacked over a
 * subtitle filling the rest of the width. The caller supplies the drawable id and both strings,
 * and styling comes from the shared colour and type tokens.
 */
package xyz.be.transport.presentation.intro_book_for_other.ui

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

@Composable
internal fun IntroBookForOtherItem(iconRes: Int, title: String, description: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // iconRes must be a drawable resource id, because painterResource loads it directly.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = BeColorUsage.iconTint
        )
        // weight(1f) gives the text column all the width left after the icon and the 8dp gap. On a
        // 360dp-wide row that is 360 − 32 padding − 24 − 8 = 296dp.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = BeTypography.titleStyle,
                color = BeColorUsage.titleText
            )
            Text(
                text = description,
                modifier = Modifier.fillMaxWidth(),
                style = BeTypography.subtitleStyle,
                color = BeColorUsage.subtitleText
            )
        }
    }
}
