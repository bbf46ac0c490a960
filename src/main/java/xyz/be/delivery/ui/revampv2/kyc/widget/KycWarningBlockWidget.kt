/*
 * Draws two full-width banners on a warning-colored background that share one layout. Each has a
 * 24dp leading image, then a column with a title and an action line of text followed by a small
 * right-arrow icon. KycWarningBlockWidget shows a title passed in by the caller and colors its
 * action line with the warning color. RegisterShopClubWidget reads all of its text from string
 * resources and colors its action line with the action color. Neither keeps state or takes
 * callbacks; they only draw.
 */
package xyz.be.delivery.ui.revampv2.kyc.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The caller supplies the title. The action label below it always comes from a fixed string
 * resource, so only the title changes between uses.
 */
@Composable
fun KycWarningBlockWidget(
    title: String,
) {
    // The background is applied before the padding, so the warning color also fills the 12dp by
    // 8dp padded margin. Reversing the order would leave that margin uncolored.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = BeColorScheme.warningBackground)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        beImage(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            resId = R.drawable.be_ic_kyc_icon
        )
        // weight(1f) gives the column all the width left after the 24dp image, so a long title
        // wraps inside the column instead of widening the row.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp, end = 8.dp)
        ) {
            // The 4dp bottom padding separates the title from the action line below it.
            Text(
                text = title,
                style = BeTypography.titleStyle.copy(color = BeColorUsage.textPrimary),
                modifier = Modifier
                    .padding(bottom = 4.dp)
            )

            // Bottom alignment lines up the bottom of the 12dp arrow with the bottom of the action
            // text instead of centering it.
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(R.string.be_delivery_kyc_verify),
                    style = BeTypography.actionStyle.copy(color = BeColorUsage.textWarning),
                    modifier = Modifier
                        .padding(end = 4.dp)
                )
                // The tint matches the action text color, so the label and the arrow read as one
                // unit.
                Icon(
                    painter = painterResource(id = R.drawable.be_ics_picon_arrows_circle_ctrl_right24),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp),
                    tint = BeColorUsage.textWarning
                )
            }
        }
    }
}

/**
 * Uses the same layout as KycWarningBlockWidget but takes no parameters. The title and action text
 * both come from string resources, and the action line uses the action color instead of the
 * warning color.
 */
@Composable
fun RegisterShopClubWidget() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = BeColorScheme.warningBackground)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Shows a different leading image from the KYC banner but keeps the 24dp size, so both
        // banners line up.
        beImage(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            resId = R.drawable.ic_update_now
        )
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp, end = 8.dp)
        ) {
            Text(
                text = stringResource(R.string.be_register_shop_club),
                style = BeTypography.titleStyle.copy(color = BeColorUsage.textPrimary),
                modifier = Modifier
                    .padding(bottom = 4.dp)
            )

            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(R.string.be_register_shop_club_now),
                    style = BeTypography.actionStyle.copy(color = BeColorUsage.textAction),
                    modifier = Modifier
                        .padding(end = 4.dp)
                )
                // Uses the same action color as the text before it.
                Icon(
                    painter = painterResource(id = R.drawable.be_ics_picon_arrows_circle_ctrl_right24),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp),
                    tint = BeColorUsage.textAction
                )
            }
        }
    }
}
