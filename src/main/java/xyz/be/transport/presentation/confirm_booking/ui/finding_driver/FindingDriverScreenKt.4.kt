/*
 * Renders two private rows for the finding-driver screen: a payment row showing the payment icon,
 * method name, fare and an optional struck-through original fare, and a pickup row showing a
 * pickup icon, the place name, its address and a divider. Each row reads only the ui-state object
 * passed to it and keeps no state of its own. Both rows fill the width on the normal background,
 * use 16dp horizontal padding, 8dp gaps and 24dp icons. Every key element carries a test tag that
 * testTagsAsResourceId exposes as a resource id, so UI tests can find it by that id.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAddressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPaymentInfo

/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun PaymentInfo(paymentInfo: FindingDriverPaymentInfo) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.normalBackground)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A remote icon is preferred; otherwise fall back to the bundled drawable
        if (paymentInfo.paymentIconUrl.isNotEmpty()) {
            // Both icon branches use the same payment_image tag, so a test finds the icon whether
            // it came from the URL or from the bundled resource.
            AsyncImage(
                model = paymentInfo.paymentIconUrl,
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/payment_image")
            )
        } else {
            // Color.Unspecified stops Icon from applying its default content tint, so the drawable
            // keeps its own colours.
            Icon(
                painter = painterResource(paymentInfo.paymentIconRes),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/payment_image"),
                tint = Color.Unspecified
            )
        }
        // weight(1f) gives the name all the width left after the icon and the fare column. A long
        // name is therefore cut with an ellipsis instead of pushing the fare off screen. The -1dp
        // offset moves the text up only when drawn, without changing the layout.
        Text(
            modifier = Modifier
                .offset(y = (-1).dp)
                .weight(1f)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/payment_method_name"),
            text = paymentInfo.paymentText,
            style = BeTypography.default12Medium,
            color = BeColorUsage.regularText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // End alignment right-aligns the fare and the original fare, so their right edges line up
        // even when the two texts differ in length.
        Column(
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = paymentInfo.fare,
                style = BeTypography.default16Medium,
                color = BeColorUsage.regularText,
                maxLines = 1
            )

            // Show the crossed-out original fare only when it differs from the actual fare
            if (paymentInfo.originalFare.isNotEmpty() && paymentInfo.originalFare != paymentInfo.fare) {
                // The check compares plain strings. For example, fare "$10" with original "$12"
                // shows both lines, while an original of "$10" or "" shows only the fare. Two
                // strings that format the same amount differently, such as "10" and "10.0", would
                // both be shown.
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = paymentInfo.originalFare,
                    style = BeTypography.default14Normal,
                    color = BeColorUsage.secondaryText,
                    maxLines = 1,
                    textDecoration = TextDecoration.LineThrough
                )
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun PickUpAddress(pickUpInfo: FindingDriverAddressInfo) {
    // Unlike the payment row, this row has no vertical padding. Its height comes from the 14dp
    // spacers inside the column, which keeps the divider inside the column's bounds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.normalBackground)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The pickup icon is always the same bundled drawable, left untinted so its own colours
        // show.
        Icon(
            painter = painterResource(R.drawable.be_ics_illicon_colored_trans_pickup),
            contentDescription = "",
            tint = Color.Unspecified,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/pickup_icon")
        )

        // Because the divider lives in this weighted column, it starts after the icon and the 8dp
        // gap and does not span the full row.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // This top spacer matches the payment row's 14dp vertical padding, so both rows have
            // the same inset above their text.
            Spacer(
                modifier = Modifier.height(14.dp)
            )

            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/pickup_name"),
                text = pickUpInfo.location.name,
                style = BeTypography.default14Medium,
                color = BeColorUsage.regularText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(
                modifier = Modifier.height(4.dp)
            )

            Text(
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/pickup_address"),
                text = pickUpInfo.location.address,
                style = BeTypography.default14Normal,
                color = BeColorUsage.tertiaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // The bottom 14dp spacer mirrors the top one, so the divider sits 14dp below the
            // address text.
            Spacer(
                modifier = Modifier.height(14.dp)
            )

            // Divider line below the address
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(BeColorScheme.divider)
            )
        }
    }
}
