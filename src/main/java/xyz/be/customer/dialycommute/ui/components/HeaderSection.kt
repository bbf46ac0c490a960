/*
 * Draws a screen header row with a back arrow, a title that fills the free width and an optional
 * subtitle at the end of the row. The isCustom flag picks both the subtitle's colour and how its
 * box reacts to taps, so the two always change together. Back taps go to navigateUp, and subtitle
 * taps go to onClick only in the custom case.
 */
package xyz.be.customer.dialycommute.ui.components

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
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import xyz.be.customer.dialycommute.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The modifier has no default, so every caller must pass one. Here it only gets the header
 * background and padding added.
 */
@Composable
fun HeaderSection(
    modifier: Modifier,
    titleRes: Int,
    subtitleRes: Int? = null,
    isCustom: Boolean = true,
    navigateUp: () -> Unit,
    onClick: () -> Unit = {},
) {
    // remember keeps one interaction source across recompositions. Only the non-custom branch
    // reads it.
    val source = remember {
        MutableInteractionSource()
    }

    // Without the custom action the subtitle swallows clicks and shows no ripple
    val contentModifier = if (!isCustom) {
        Modifier
            .clickable(
                interactionSource = source,
                indication = null
            ) {}
    } else {
        // The custom branch keeps the default ripple. With the default empty onClick, a tap still
        // shows the ripple but does nothing else.
        Modifier
            .clickable {
                onClick()
            }
    }

    Row(
        modifier = modifier
            .background(BeColorScheme.headerBackground)
            .padding(horizontal = BeSpacing.headerPadding, vertical = BeSpacing.headerPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Tapping the icon calls navigateUp directly. The null contentDescription gives the arrow
        // no spoken label.
        IconButton(onClick = navigateUp) {
            Icon(
                modifier = Modifier
                    .size(size = 24.dp),
                painter = painterResource(R.drawable.ic_arrow_left_24),
                tint = BeColorUsage.titleText,
                contentDescription = null
            )
        }

        Spacer(modifier = Modifier.width(BeSpacing.iconSpacing))

        // weight(1f) makes the title take all the width left after the icon and spacer. This
        // pushes the subtitle box to the far end of the row.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            Text(
                text = stringResource(id = titleRes),
                color = BeColorUsage.titleText,
                style = BeTypography.titleStyle
            )
        }

        // With a null subtitleRes, no subtitle box is added, and contentModifier and onClick go
        // unused.
        subtitleRes?.let {
            Box(
                modifier = contentModifier,
                contentAlignment = Alignment.TopStart
            ) {
                // For example, isCustom false shows the subtitle in subtitle colour and ignores
                // taps. isCustom true shows it in action colour and calls onClick.
                if(!isCustom) {
                    Text(
                        text = stringResource(id = subtitleRes),
                        color = BeColorUsage.subtitleText,
                        style = BeTypography.subtitleStyle
                    )
                }else {
                    Text(
                        text = stringResource(id = subtitleRes),
                        color = BeColorUsage.actionText,
                        style = BeTypography.subtitleStyle
                    )
                }
            }
        }
    }
}
