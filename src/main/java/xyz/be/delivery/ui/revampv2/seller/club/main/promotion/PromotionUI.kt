/*
 * Renders the club promotions section as a titled column whose body depends on the
 * PromotionsStateV2 it is given. On Success the promotions become a horizontally scrolling row of
 * coupons, and each coupon's width depends on how many promotions there are. Taps are reported
 * through two callbacks, each given a 1-based position. On Error the exception text is shown
 * instead. The caller owns the LazyListState, so the scroll position is kept outside this function
 * and can be read or driven there.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.promotion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionsStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.promo.CouponWithCutAndCorner
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun PromotionUI (
    state: LazyListState,
    data: PromotionsStateV2,
    onItemClick: (PromotionEntityUI, Int) -> Unit = { _, _ -> },
    onPromoClick: (PromotionEntityUI, Int) -> Unit = { _, _ -> },
) {
    // Read once here so each coupon's width can be computed from the screen width in dp.
    val mConfiguration = LocalConfiguration.current
    Column(
        modifier = Modifier
            .background(BeColorUsage.sectionBackground)
            .fillMaxWidth()
            .wrapContentHeight()
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is drawn for every state, so the section keeps its title even when no coupons
        // are shown.
        BeSectionHeader(
            uiState = SectionHeaderUiState(
                type = SectionHeaderType.ONLY_TITLE,
                title = stringResource(R.string.text_promotions)
            )
        )
        // Any state other than Success or Error falls to the empty branch, leaving only the
        // header.
        when (data) {
            is PromotionsStateV2.Success -> {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    state = state,
                ) {
                    // This leading item sits before the coupons, so promotion 0 is item 1 of the
                    // LazyRow.
                    item(content = ComposableSingletonsPromotionUIKt.getSpacerItemLambda())

                    // Example on a 400dp screen: two or more promotions give 280dp coupons with an
                    // 8dp trailing gap, while a single promotion gives a 368dp coupon with no gap.
                    itemsIndexed(data.data) { index, item ->
                        // Several promotions share the row; a single one spans the screen minus margins
                        val  modifier =  Modifier
                            .padding(end = if (data.data.size > 1) 8.dp else 0.dp)
                            .width(mConfiguration.screenWidthDp.dp * (if (data.data.size > 1) 0.7f else 1f) - (if (data.data.size > 1) 0.dp else 32.dp))
                        // Both callbacks receive the item and index + 1, a 1-based position that
                        // also equals the coupon's index in the LazyRow because of the leading
                        // item.
                        CouponWithCutAndCorner(
                                modifier = modifier,
                                onClick = {
                                    onPromoClick(item, index + 1)
                                },
                                title = item.title,
                                des = "${stringResource(R.string.text_expired)}: ${item.endOn}",
                                count = item.promoLeft,
                                isFlash = item.isAvailable,
                                icon = item.customIcon
                        ) {
                            // The trailing lambda is a second tap path, reported to onItemClick
                            // rather than onPromoClick.
                            onItemClick(item, index + 1)
                        }
                    }
                }
            }
            is PromotionsStateV2.Error -> {
                // The exception string is shown as it is, in error colour, in place of the row.
                Text(
                    text = data.exception,
                    modifier = Modifier.padding(16.dp),
                    color = BeColorUsage.errorTextColor,
                    style = BeTypography.messageStyle
                )
            }
            else -> {}
        }
    }
}
