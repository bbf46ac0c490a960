/*
 * Draws the payment section of a trip detail screen from TripDetailUiState.paymentInfo. It has
 * three parts: a tappable header with the payment title, an optional invoice badge and an arrow; a
 * collapsible list of fare lines; and a footer with the paid message, a payment icon and the final
 * fare. The only local state is the expanded flag, which starts false and is flipped by the
 * debounced header click. Flipping it adds or removes the breakdown, and animateContentSize on the
 * outer column animates the height change. Nothing is drawn when paymentInfo is null.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * The opt-in is required because testTagsAsResourceId, used on the fare test tags below, is an
 * experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TripDetailPaymentInfo(tripDetail: TripDetailUiState) {
    // Returning here also skips the remember call below, so if paymentInfo turns null and later
    // reappears, the section starts collapsed again.
    val paymentInfo = tripDetail.paymentInfo ?: return
    // A plain remember keeps the flag across recompositions but not across configuration changes,
    // so a rotation collapses the breakdown.
    var expanded by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.background)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header row toggles the fare breakdown
        Row(
            modifier = Modifier
                .clickableDebounce(
                    onClick = {
                        expanded = !expanded
                    }
                )
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 16.dp,
                    bottom = 4.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weight 1f gives the title only the width the badge and arrow leave over, so a long
            // title is cut with an ellipsis instead of pushing them out of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = paymentInfo.paymentTitle,
                style = BeTypography.title,
                color = BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The badge and its trailing 8dp gap are emitted together, so the arrow sits right
            // after the 12dp spacer when there is no invoice.
            if (paymentInfo.hasInvoice) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(BeColorScheme.highlight)
                        .padding(
                            start = 8.dp,
                            end = 8.dp,
                            top = 4.dp,
                            bottom = 4.dp
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = paymentInfo.invoiceMessage,
                        style = BeTypography.label,
                        color = BeColorUsage.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The arrow is decorative, with an empty content description. The drawable is picked
            // only from the expanded flag, and the whole row is the click target.
            Icon(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                painter = painterResource(
                    id = if (expanded) {
                        R.drawable.be_ics_picon_arrows_expand_more24
                    } else {
                        R.drawable.be_ics_picon_arrows_expand_less24
                    }
                ),
                contentDescription = "",
                tint = BeColorUsage.icon
            )
        }

        // The breakdown and its divider leave the composition while collapsed rather than being
        // hidden. This gives animateContentSize a real height change to animate.
        if (expanded) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 4.dp,
                        bottom = 4.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The list index feeds the test tag, so the fares get tvFareValue_0, tvFareValue_1
                // and so on in list order. An empty list still leaves the 8dp of vertical padding
                // and the divider.
                paymentInfo.fares.forEachIndexed { index, fare ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = fare.name,
                            style = BeTypography.body,
                            color = BeColorUsage.textPrimary,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // This text has no weight, so it takes its natural width at the row's end
                        // while the fare name fills the rest.
                        Text(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("tvFareValue_$index"),
                            text = fare.value,
                            style = BeTypography.body,
                            color = if (fare.value.startsWith("-")) {
                                BeColorUsage.textHighlight
                            } else {
                                BeColorUsage.textPrimary
                            },
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            // A 1dp full-width Spacer with a background serves as the divider closing the expanded
            // breakdown.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(BeColorScheme.divider)
            )
        }


        // The footer is outside the expanded check, so the paid message and final fare show
        // whether or not the breakdown is open.
        Row(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 8.dp,
                    bottom = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The -2dp offset moves only where the text is drawn and leaves its measured size
            // alone. It nudges the text up against the 24dp icon without changing the row height.
            Text(
                modifier = Modifier
                    .offset(y = (-2.dp)),
                text = paymentInfo.paidPaymentMessage,
                style = BeTypography.body,
                color = BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The local resource wins over the URL: a nonzero id draws the drawable, otherwise a
            // non-empty URL is loaded with Coil, otherwise no icon is drawn. Resource id 0 is
            // never a valid Android resource, so it works as the none value here.
            if (paymentInfo.paidPaymentIconRes != 0) {
                // Color.Unspecified turns off tinting, so the payment icon keeps its own colors.
                Icon(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    painter = painterResource(id = paymentInfo.paidPaymentIconRes),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(16.dp))
            } else if (paymentInfo.paidPaymentIconUrl.isNotEmpty()) {
                AsyncImage(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    model = paymentInfo.paidPaymentIconUrl,
                    contentDescription = ""
                )
                Spacer(modifier = Modifier.width(16.dp))
            } else {
                // Every branch ends with the same 16dp spacer, so the final fare keeps the same
                // gap after the message even when no icon is drawn.
                Spacer(modifier = Modifier.width(16.dp))
            }
            // Weight 1f together with TextAlign.End pushes the amount to the right edge of the
            // footer. The -2dp offset matches the paid message so both texts line up.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-2.dp))
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvFinalFare"),
                text = paymentInfo.finalFare,
                style = BeTypography.bodyStrong,
                color = BeColorUsage.textPrimary,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
