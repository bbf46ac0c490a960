/*
 * Renders a horizontally scrolling section that offers other subscriptions, one card per model in
 * the given list. OtherSubscriptionUI draws a title header above a LazyRow, skips models with no
 * usable first coupon, sizes each card from the screen width and hands it to OtherMainBox.
 * OtherMainBox lays out a header row (image, title, register button), a divider and a one-line
 * description. Tapping the card or the button sends the same model to the caller's onClick, so
 * both paths end in one handler.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubSellerClubUserUIModel
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun OtherSubscriptionUI(
    state: LazyListState,
    data: List<SubSellerClubUserUIModel>,
    onClick: (SubSellerClubUserUIModel) -> Unit = {}
) {
    // The screen width in dp is read here and used below to size every card.
    val currentContext = LocalConfiguration.current
    Column(
        modifier = Modifier
            .background(BeColorUsage.surface)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BeSectionHeader(
            SectionHeaderUiState(
                type = SectionHeaderType.ONLY_TITLE,
                title = stringResource(id = R.string.title_explore_other_subscription)
            )
        )

        // The scroll state is passed in by the caller, which owns the row's position and can read
        // or set it.
        LazyRow(modifier = Modifier.fillMaxWidth().wrapContentHeight(), state = state) {
            // Leading item before the first card
            item {
                Spacer(modifier = Modifier.width(16.dp))
            }
            // A model whose coupon list is empty, or whose first element is null, produces no
            // card. Width depends on that model's coupon count, not on how many models there are:
            // on a 400dp screen, two or more coupons give 400 × 0.8 = 320dp, and one coupon gives
            // 400 − 16 = 384dp.
            items(data) { itemData ->
                if (itemData.coupon.firstOrNull() != null) {
                    // Cards shrink to 80% of the screen when there is more than one coupon
                    OtherMainBox(
                        modifier = Modifier,
                        width = currentContext.screenWidthDp.dp * (if (itemData.coupon.size > 1) 0.8f else 1f) - (if (itemData.coupon.size > 1) 0.dp else 16.dp),
                        onClick = onClick,
                        data = itemData
                    )
                }
            }
        }
    }
}

/**
 * The given width is the whole slot, including the 16dp end gap that separates this card from the
 * next.
 */
@Composable
fun OtherMainBox(
    modifier: Modifier =
        Modifier,
    onClick: (SubSellerClubUserUIModel) -> Unit,
    data: SubSellerClubUserUIModel,
    width: Dp,
) {
    // Width is set before padding, so the 16dp end and bottom padding falls inside the given
    // width. A 320dp slot shows a 304dp card. Because the click handler comes after the padding,
    // only the card area responds to taps, not the gaps.
    val clickable = modifier.width(width).padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 16.dp).clickableOnce(onClick = { onClick(data) })
    // Content color equals the container color, so the texts below set their own colors explicitly
    // to stay visible.
    Card(
        modifier = clickable,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = BeColorUsage.surface, contentColor = BeColorUsage.surface
        ),
        border = BorderStroke(1.dp, BeColorScheme.divider),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fixed 32dp square image, loaded from the model's remote URL.
                BeImage(
                    ImageUiState(
                        type = ImageType.RATIO_1_1,
                        widthType = ImageWidthType.FIX,
                        width = 32.dp,
                        imageUrl = data.subImage,
                        resourceType = ImageResourceType.REMOTE
                    )
                )
                // Weight 1f gives the title whatever width the image and button leave. Long titles
                // wrap to two lines and then end in an ellipsis instead of pushing the button off
                // the row.
                Text(
                    text = data.title,
                    style = BeTypography.bodyStyle.copy(color = BeColorUsage.primaryText),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f).padding(start = 8.dp, end = 8.dp)
                )
                // The button fires the same callback with the same model as tapping the card.
                BeButton(
                    uiState = ButtonUiState(
                    widthType = ButtonWidthType.FIXED,
                    size = ButtonSize.TINY,
                    label = stringResource(R.string.register_club_sub_button)
                ), onClick = { onClick(data) })
            }
            // The padding comes before the background, so the 8dp above and below stays empty and
            // only a 1dp line is filled with the divider color.
            Spacer(modifier = Modifier.padding(top = 8.dp, bottom = 8.dp).background(BeColorScheme.divider).height(1.dp).fillMaxWidth())
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                beImage(
                    modifier = Modifier.width(12.dp).height(12.dp),
                    resId = R.drawable.be_ics_picon_user_interface_percentage24,
                    colorFilter = ColorFilter.tint(BeColorUsage.iconTint),
                )
                // The description takes the rest of the row beside the 12dp icon. It has no line
                // limit, so it wraps as needed.
                Text(
                    text = data.shortDesc,
                    style = BeTypography.captionStyle.copy(color = BeColorUsage.secondaryText),
                    modifier = Modifier.padding(start = 8.dp).weight(1f)
                )
            }
        }
    }
}
