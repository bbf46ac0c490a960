/*
 * Shows a one-line tier label above a segmented icon progress bar for a list of tiers, with the
 * bar filled up to the user's current tier. It finds the current tier's position in the list and
 * passes that index with the list to IconProgressBar. Nothing at all is drawn when fewer than two
 * tiers are given or the current tier is not in the list.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.model.shop.club.main.Tier
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun HighToLowTierProgressUI(
    modifier: Modifier,
    data: List<Tier>,
    currentTier:Tier,
    currentPageTier: Tier,
    progressColor:Color,
    trackColor: Color
) {
    // indexOf matches by equality and gives -1 when currentTier is not in data, which the guard
    // below catches.
    val progressIndex = data.indexOf(currentTier)
    // The label colour comes from currentPageTier, while the label text names currentTier, so the
    // two can differ.
    val typography = BeTypography.labelStyle.copy(color = currentPageTier.textColor)

    // This repeats the require checks in IconProgressBar, so that composable is only reached with
    // inputs it accepts and never throws from here.
    if(data.size > 1 && progressIndex in data.indices){
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.text_your_tier_is)+" "+currentTier.tierName,
                Modifier.padding(bottom = 12.dp).wrapContentHeight(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography)
            IconProgressBar(icons = data, progressIndex, trackColor = trackColor, progressColor = progressColor)
        }
    }

}
