/*
 * Renders a tappable trip row with the pick-up and drop-off locations stacked on the left and a
 * chevron on the right. When a name is empty, that line shows a placeholder string in the
 * placeholder text colour, so an unset value looks different from a chosen one. A tap anywhere on
 * the row calls onClick. The row keeps no state of its own.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing

@Composable
fun PickUpDropOffItem(
    modifier: Modifier,
    pickUpName: String,
    dropOffName: String,
    onClick: () -> Unit
) {
    // clickable comes before background and padding, so the ripple and the tap target cover the
    // whole padded surface, not only the inner content.
    Row(
        modifier = modifier
            .clickable {
                onClick.invoke()
            }
            .background(BeColorScheme.backgroundSurface)
            .padding(horizontal = BeSpacing.horizontalPadding, vertical = BeSpacing.verticalPadding),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives this column all the width left after the spacer and chevron, so long
        // names take the squeeze while the chevron stays at the right edge.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty pickUpName shows the pickup placeholder resource in textPlaceholder colour,
            // while "Central Station" shows as given in textPrimary. Only an empty string counts,
            // so a name made of spaces is shown as it is.
            val pickUpNameDisplay =
                if (pickUpName.isEmpty()) stringResource(R.string.pickup_placeholder) else pickUpName
            val labelColorPickUp =
                if (pickUpName.isEmpty()) BeColorUsage.textPlaceholder else BeColorUsage.textPrimary

            // Color.Unspecified keeps the coloured drawable's own colours, and the test tag lets
            // UI tests find this line.
            InputInfo(
                modifier = Modifier
                    .padding(top = BeSpacing.itemSpacing)
                    .testTag("input_pickup"),
                icon = R.drawable.be_ics_illicon_colored_trans_pickup,
                text = pickUpNameDisplay,
                iconTint = Color.Unspecified,
                textColor = labelColorPickUp
            )

            // Uses the same empty check as pick-up, applied on its own, so either line can show
            // its placeholder alone.
            val dropOffNameDisplay =
                if (dropOffName.isEmpty()) stringResource(R.string.dropoff_placeholder) else dropOffName
            val labelColorDropOff =
                if (dropOffName.isEmpty()) BeColorUsage.textPlaceholder else BeColorUsage.textPrimary
            InputInfo(
                modifier = Modifier
                    .padding(top = BeSpacing.itemSpacing)
                    .testTag("input_dropoff"),
                icon = R.drawable.be_ics_illicon_colored_dropoff,
                text = dropOffNameDisplay,
                iconTint = Color.Unspecified,
                textColor = labelColorDropOff
            )
        }

        Spacer(modifier = Modifier.width(BeSpacing.itemSpacing))

        // align(CenterVertically) overrides the Row's Top alignment for the chevron only, centring
        // it against both lines.
        Box(
            modifier = Modifier.wrapContentSize().align(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart
        ) {
            // A null contentDescription marks the chevron as decorative for accessibility
            // services.
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = BeColorUsage.iconDefault
            )
        }
    }
}
