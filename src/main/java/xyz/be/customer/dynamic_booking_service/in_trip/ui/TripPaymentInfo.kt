/*
 * Renders the in-trip payment card from the payment info in InTripUiState, or nothing at all when
 * that info is absent. The card shows a title, then one row per fare with its label and amount, a
 * thin divider, and a summary row with the payment method's name, its icon and the final fare. The
 * icon comes from a remote URL when one is given and from a bundled drawable otherwise.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun TripPaymentInfo(uiState: InTripUiState) {
    // A null paymentInfo ends the composable here, so it emits no layout and takes up no space.
    val paymentInfo = uiState.paymentInfo ?: return

    // Bottom padding is 0, so the space below the card comes only from the summary row's 8dp
    // vertical padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundPrimary)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Text(
            text = paymentInfo.title,
            style = BeTypography.title,
            color = BeColorUsage.textPrimary
        )

        // The 8dp gap and the first fare row's 8dp top padding together leave 16dp between the
        // title and the first fare.
        Spacer(modifier = Modifier.height(8.dp))

        // Fare details
        paymentInfo.fares.forEach { fare ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The amount takes its whole width and the label the rest, ellipsized when it is
                // longer. The -1dp offset moves the drawn text up without changing the layout.
                Text(
                    text = fare.label,
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = (-1).dp),
                    style = BeTypography.body,
                    color = BeColorUsage.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = fare.amount,
                    modifier = Modifier
                        .offset(y = (-1).dp),
                    style = BeTypography.body,
                    color = BeColorUsage.textPrimary,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }

        // These 4dp plus the last fare row's 8dp bottom padding put 12dp above the divider.
        Spacer(modifier = Modifier.height(4.dp))

        // Divider before payment
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.divider)
        )

        // Payment summary
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Payment method name and icon
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name has no weight, so it takes only its natural width inside the group.
                // This keeps the icon right next to it instead of pushed to the far edge.
                Text(
                    text = paymentInfo.paymentMethodName,
                    modifier = Modifier
                        .offset(y = (-1).dp),
                    style = BeTypography.body,
                    color = BeColorUsage.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.width(4.dp))

                // An empty URL selects the bundled drawable, so paymentIconRes must then name a
                // valid drawable resource.
                if (paymentInfo.paymentIconUrl.isNotEmpty()) {
                    // The fixed 24dp size keeps the row from changing height while the image
                    // loads.
                    AsyncImage(
                        model = paymentInfo.paymentIconUrl,
                        contentDescription = "",
                        modifier = Modifier.width(24.dp).height(24.dp)
                    )
                } else {
                    // Color.Unspecified turns off tinting, so the drawable keeps its own colours.
                    Icon(
                        painter = painterResource(id = paymentInfo.paymentIconRes),
                        contentDescription = "",
                        modifier = Modifier.width(24.dp).height(24.dp),
                        tint = Color.Unspecified
                    )
                }
            }

            // The final fare takes its whole width at the end, as the amounts above it do.
            Text(
                text = paymentInfo.finalFare,
                modifier = Modifier
                    .offset(y = (-1).dp),
                style = BeTypography.bodyStrong,
                color = BeColorUsage.textPrimary,
                textAlign = TextAlign.End,
                maxLines = 1
            )
        }
    }
}
