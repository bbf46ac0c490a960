/*
 * Draws the shop club screen's top bar: an optional back arrow, a column holding a title line and
 * a tappable subtitle line with a chevron, and a trailing gap. The isDark flag drives the row
 * background and every icon and text tint, so one flag recolours the whole bar. Taps leave the bar
 * only through the two callbacks, and the bar keeps no state of its own.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.head

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun ShopClubAppBar(
    hideBackButton: Boolean,
    isDark: Boolean,
    onSubTitleClick: () -> Unit,
    onNavigationClick: () -> Unit
) {
    // The white background is added only when isDark is false; in dark mode no background is set,
    // so whatever lies behind the row shows through. Background comes before padding, so the
    // colour also fills the padded area.
    Row(
        modifier = Modifier
            .then(if (!isDark) Modifier.background(Color.White) else Modifier)
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When hideBackButton is true, both the arrow and its 12 dp spacer are skipped, so the
        // title column starts right at the 16 dp start padding.
        if (hideBackButton.not()) {
            // The tag "btnBack" is exposed as a resource id through testTagsAsResourceId, so UI
            // tests can find this arrow by that name.
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_arrows_arrows_left24),
                contentDescription = "",
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .testTag("btnBack")
                    .width(24.dp)
                    .height(24.dp)
                    .clickableOnce {
                        onNavigationClick()
                    },
                tint = if (isDark) BeColorUsage.textInverse else BeColorUsage.textPrimary
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        // weight(1f) gives the column all the width left after the arrow and the trailing spacer,
        // so the texts get only the width that remains rather than pushing the spacer out of the
        // row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag("app_bar_title")
                        .weight(1f),
                    text = stringResource(id = R.string.title_club_main_board),
                    color = if (isDark) BeColorUsage.textInverse else BeColorUsage.textPrimary,
                    style = BeTypography.title
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The subtitle text and the chevron each carry their own click handler, and both
                // call onSubTitleClick. A tap on either one therefore runs the same callback.
                Text(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag("app_bar_sub_title")
                        .padding(start = 0.dp, end = 4.dp)
                        .clickableOnce {
                            onSubTitleClick()
                        },
                    text = stringResource(id = R.string.shop_club_sub_title_2),
                    color = if (isDark) BeColorUsage.textInverse else BeColorUsage.textPrimary,
                    style = BeTypography.caption
                )
                // The chevron uses its own tint pair, separate from the pair shared by the arrow
                // and both texts.
                Icon(
                    modifier = Modifier
                        .width(12.dp)
                        .height(12.dp)
                        .clickableOnce {
                            onSubTitleClick()
                        },
                    painter = painterResource(id = R.drawable.be_ics_picon_arrows_chevron_right24),
                    contentDescription = "",
                    tint = if (isDark) BeColorUsage.textInverse else BeColorUsage.textSecondary
                )
            }
        }
        // This 12 dp spacer adds to the 16 dp end padding, giving the column a 28 dp right margin.
        Spacer(modifier = Modifier.width(12.dp))
    }
}
