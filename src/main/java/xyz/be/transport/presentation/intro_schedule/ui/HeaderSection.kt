/*
 * Draws a top bar with a close icon on the left that calls the caller's onBackClick, followed by a
 * header title that fills the rest of the row. The bar's background, text style and text colour
 * come from the shared Be theme helpers, and the title string is read through Utils.getString
 * instead of Compose's stringResource. The icon has no ripple, and the title box is weighted so it
 * takes every pixel the icon leaves free.
 */
package xyz.be.transport.presentation.intro_schedule.ui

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
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
internal fun HeaderSection(onBackClick: () -> Unit) {
    // Padding is 16dp on the start, top and end and 12dp at the bottom. With the 24dp icon and the
    // 12dp spacer, the title starts 16 + 24 + 12 = 52dp from the left edge.
    Row(
        Modifier
            .background(BeColorScheme.headerBackground)
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The source is remembered so the same instance survives recomposition. Together with
        // indication = null, a tap on the icon shows no visual feedback.
        val interactionSource = remember { MutableInteractionSource() }
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close24),
            contentDescription = "back",
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onBackClick
                )
        )

        Spacer(modifier = Modifier.width(12.dp))

        // weight(1f) gives this box all the width left after the icon and spacer, so a long title
        // wraps inside it and does not push the row wider.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The !! asserts a non-null string, so a null from Utils.getString throws a
            // NullPointerException during composition.
            Text(
                text = Utils.getString(R.string.intro_schedule_header)!!,
                style = BeTypography.headerTextStyle,
                color = BeColorUsage.headerTextColor
            )
        }
    }
}
