/*
 * Draws a top bar with a back arrow on the left and a title filling the rest of the row. The
 * caller owns navigation and passes in onBackClick. Only the arrow icon responds to taps, and the
 * title is plain text. Colours and text style come from the shared Be theme functions, so the bar
 * follows the app's colour scheme.
 */
package xyz.be.transport.presentation.location_guide.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun HeaderSection(
    title: String,
    onBackClick: () -> Unit
) {
    // Padding is 16dp on the start, top and end but 12dp on the bottom, which brings the header
    // closer to the content below it.
    Row(
        modifier = Modifier
            .background(BeColorScheme.backgroundColor)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is the only tap target, with a 24dp hit area and no ripple because indication
        // is null; remembering the MutableInteractionSource keeps one source across
        // recompositions.
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_arrows_arrows_left24),
            contentDescription = "back",
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBackClick
                )
        )
        // This sets a fixed 12dp gap between the arrow and the title.
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the Box all the width left after the icon and spacer, so a long title
        // wraps inside that space and can't push past the end padding.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = title,
                color = BeColorUsage.titleTextColor,
                style = BeTypography.titleStyle
            )
        }
    }
}
