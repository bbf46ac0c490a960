/*
 * Builds parts of a fare confirmation screen with Jetpack Compose: an insurance row that shrinks
 * and fades as a bottom sheet slides, a payment block with a payable row and an estimated total
 * row, and a price breakdown panel that lists price items. Display strings and resource ids come
 * in ready to show on FareInsuranceInfo, FareVehiclePrices, PriceDetailsInfo and PriceItem. Taps
 * go back out only through the callback parameters, each wrapped in clickableDebounce. None of
 * these functions keeps state, so every recomposition redraws from the parameters alone. Each
 * element sets a semantics content description and a test tag so UI tests can locate it.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareBottomSheetInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareInsuranceInfo
import xyz.be.transport.presentation.ultis.clickableDebounce

// This part of the file draws the insurance row of the fare: its icons, texts and
// opt-in action, shown in one of three layouts depending on the insurance state.
@Composable
private fun InsuranceInfo(
    info: FareInsuranceInfo?, bottomSheetInfo : FareBottomSheetInfo, onClick: () -> Unit, onOptIn: () -> Unit
) {
    // A null info draws nothing. Otherwise one of three layouts is chosen: disabled gives a plain
    // row with no click handling; enabled and selected makes the whole row call onClick and adds a
    // right action icon; enabled but not selected adds an opt-in label that calls onOptIn.
    info?.let {
        // The disabled layout tints its icon with defaultIconTint, while both enabled layouts use
        // iconTint. It attaches no click modifier, so taps on it do nothing.
        if (!it.isEnable) {
            // The height and alpha both follow slideOffset. At 0 the row is 32dp high and fully
            // opaque. At 0.25 it is 24dp high with alpha 0.75. At 0.5 it is 16dp high, and alpha
            // drops straight to 0 because the check is strict. At 1 the height reaches 0. So the
            // row is already invisible halfway through the slide, before it has fully collapsed.
            // All three layouts repeat this same formula.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(((1f - bottomSheetInfo.slideOffset) * 32).dp)
                    .alpha(if (bottomSheetInfo.slideOffset < 0.5) 1f - bottomSheetInfo.slideOffset else 0f)
                    .background(BeColorScheme.backgroundColor())
                    .semantics { contentDescription = "detailPricesEcoBookingInsurance" }
                    .testTag("xyz.be.customer:id/lltNewInsurance")
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Icon's own contentDescription is empty. The description that tests and tools
                // read comes from the semantics block instead.
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .semantics {
                            contentDescription = "detailPricesEcoBookingInsuranceLeftIcon"
                        }
                        .testTag("xyz.be.customer:id/ivInsuranceLeftIcon"),
                    painter = painterResource(id = it.insuranceIconRes),
                    tint = BeColorUsage.defaultIconTint(),
                    contentDescription = ""
                )
                // weight(1f) gives the text all the width the icons leave, so long text is cut
                // with an ellipsis on one line. The -1dp offset raises it slightly relative to the
                // centred icon.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = (-1).dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceContent" }
                        .testTag("xyz.be.customer:id/tvInsuranceContent"),
                    text = it.insuranceText,
                    color = BeColorUsage.textTint(),
                    style = BeTypography.bodyStyle(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        } else {
            // In this layout the click handler sits on the whole row, before the padding, so the
            // padding area also reacts to taps. The test tags match the other layouts, so a test
            // finds the row by the same tag in every state.
            if (it.isSelected) Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(((1f - bottomSheetInfo.slideOffset) * 32).dp)
                    .alpha(if (bottomSheetInfo.slideOffset < 0.5) 1f - bottomSheetInfo.slideOffset else 0f)
                    .background(BeColorScheme.backgroundColor())
                    .clickableDebounce(onClick)
                    .semantics { contentDescription = "detailPricesEcoBookingInsurance" }
                    .testTag("xyz.be.customer:id/lltNewInsurance")
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceLeftIcon" }
                        .testTag("xyz.be.customer:id/ivInsuranceLeftIcon"),
                    painter = painterResource(id = it.insuranceIconRes),
                    tint = BeColorUsage.iconTint(),
                    contentDescription = "",
                )
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = (-1).dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceContent" }
                        .testTag("xyz.be.customer:id/tvInsuranceContent"),
                    text = it.insuranceText,
                    color = BeColorUsage.textTint(),
                    style = BeTypography.bodyStyle(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The trailing icon appears only in the selected layout. It uses
                // insuranceActionIconRes and rightIconTint.
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceRightIcon" }
                        .testTag("xyz.be.customer:id/ivInsuranceRightIcon"),
                    painter = painterResource(id = it.insuranceActionIconRes),
                    tint = BeColorUsage.rightIconTint(),
                    contentDescription = "",
                )
            } else Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(((1f - bottomSheetInfo.slideOffset) * 32).dp)
                    .alpha(if (bottomSheetInfo.slideOffset < 0.5) 1f - bottomSheetInfo.slideOffset else 0f)
                    .background(BeColorScheme.backgroundColor())
                    .semantics { contentDescription = "detailPricesEcoBookingInsurance" }
                    .testTag("xyz.be.customer:id/lltNewInsurance")
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceLeftIcon" }
                        .testTag("xyz.be.customer:id/ivInsuranceLeftIcon"),
                    painter = painterResource(id = it.insuranceIconRes),
                    tint = BeColorUsage.iconTint(),
                    contentDescription = "",
                )
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = (-1).dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceContent" }
                        .testTag("xyz.be.customer:id/tvInsuranceContent"),
                    text = it.insuranceText,
                    color = BeColorUsage.textTint(),
                    style = BeTypography.bodyStyle(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Only this label takes taps in the unselected layout, and it calls onOptIn. It
                // has no weight, so it keeps its natural width and the weighted content text
                // before it is the one that shrinks.
                Text(
                    modifier = Modifier
                        .offset(y = (-1).dp)
                        .clickableDebounce(onOptIn)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceOptIn" }
                        .testTag("xyz.be.customer:id/tvInsuranceOptIn"),
                    text = it.insuranceActionLabel,
                    color = BeColorUsage.optInTextColor(),
                    style = BeTypography.bodyStyle()
                )
            }
        }
    }
}

// This part of the file draws the payment block: the payable price row, the estimated
// total row and the calendar icon row.
@Composable
fun ColumnScope.EcoPaymentPrice(
    prices: FareVehiclePrices, onClickCalenderIcon: () -> Unit, onClickSelectCost: (SelectCostOption) -> Unit
) {
    // A tap passes the result of prices.getSelectCostOption for the Payable option to
    // onClickSelectCost, not the bare option. The modifier order puts the click area outside the
    // 10dp horizontal padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableDebounce({ onClickSelectCost(prices.getSelectCostOption(SelectCostOption.Payable)) })
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The three texts have weights 1.2, 2 and 2 with fill = false. Each takes only the width
        // it needs, capped at its share of the space left after the unweighted spacers and arrow.
        // For example, the title may use at most 1.2 / 5.2, about 23%, of that space. softWrap =
        // false with ellipsis keeps the row to one line.
        Text(
            modifier = Modifier
                .weight(1.2f, fill = false)
                .semantics { contentDescription = "detailPricesEcoBookingPaymentTitle" }
                .testTag("tvPaymentTitle"),
            text = prices.paymentTitle,
            style = typography().headlineStyle(),
            color = colorUsage().paymentTitleTint(),
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The background comes before padding(6.dp), so the rounded colour fills the padded area
        // and forms a badge around the promo text. Swapping the two would colour only the text
        // bounds.
        Text(
            modifier = Modifier
                .weight(2f, fill = false)
                .background(
                    shape = shapeScheme().smallRoundedCornerShape(),
                    color = colorUsage().diwaliPromotionTint()
                )
                .padding(6.dp)
                .semantics { contentDescription = "detailPricesEcoBookingPromoText" }
                .testTag("tvPromoText"),
            text = prices.promoText,
            style = typography().titleStyle(),
            color = colorUsage().primaryReversedTextTint(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            modifier = Modifier
                .weight(2f, fill = false)
                .semantics { contentDescription = "detailPricesEcoBookingPayableCost" }
                .testTag("tvPayableCost"),
            text = prices.payableCost,
            style = typography().titleStyle(),
            color = colorUsage().paymentPriceTint(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The arrow has a fixed 12dp size and no weight, so it is measured first and is never
        // squeezed by long texts.
        Icon(
            modifier = Modifier
                .size(12.dp)
                .semantics { contentDescription = "detailPricesEcoBookingPaymentArrowIcon" }
                .testTag("ivPaymentArrowIcon"),
            painter = painterResource(id = R.drawable.ic_drop_next),
            contentDescription = "",
            tint = colorUsage().spinnerArrowTint()
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
    // This row passes a new SelectCostOption.Total() instance through getSelectCostOption. It
    // spaces its two texts with spacedBy rather than explicit Spacers.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableDebounce({ onClickSelectCost(prices.getSelectCostOption(SelectCostOption.Total())) })
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With equal weights of 2 and fill = false, the label and the cost can each claim up to
        // half the free width. An overlong value is cut with an ellipsis.
        Text(
            modifier = Modifier
                .weight(2f, fill = false)
                .semantics { contentDescription = "detailPricesEcoBookingEstTodayTotalLabel" }
                .testTag("tvEstTodayTotalLabel"),
            text = prices.estTodayTotalLabel,
            style = typography().titleStyle(),
            color = colorUsage().estTodayTotalLabelTint(),
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            modifier = Modifier
                .weight(2f, fill = false)
                .semantics { contentDescription = "detailPricesEcoBookingEstTotalCost" }
                .testTag("tvEstTotalCost"),
            text = prices.estTotalCost,
            style = typography().titleStyle(),
            color = colorUsage().estTotalCostTint(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false
        )
    }
    // weight(1f) here is the ColumnScope weight, which is why the function needs a ColumnScope
    // receiver. The row takes the height left in the caller's column, and the icon is centred
    // vertically inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the 16dp image is clickable, not the row around it. The lambda calls
        // onClickCalenderIcon with no arguments.
        Image(
            modifier = Modifier
                .size(16.dp)
                .clickableDebounce({ onClickCalenderIcon() })
                .testTag("ivCalenderIcon"),
            painter = painterResource(id = R.drawable.ic_calender),
            contentDescription = ""
        )
    }
}

// This part of the file draws the price breakdown panel: the optional ride details above
// a titled table of price items.
@Composable
fun PriceBreakUpPanel(
    title: String,
    detailsInfo: PriceDetailsInfo?,
    items: List<PriceItem>,
    modifier: Modifier = Modifier
) {
    // The ride details are emitted before the panel column, as a sibling in the caller's layout
    // rather than inside the panel. A null detailsInfo skips them. They get a fresh Modifier, so
    // the caller's modifier affects only the panel.
    detailsInfo?.let {
        RideDetailMarqueeBooking(
            modifier = Modifier,
            info = it
        )
    }
    // clip comes before background so the panel colour takes the rounded shape. padding comes
    // after background so the 16dp inset lies inside the coloured area. The bottom inset is
    // smaller, at 10dp.
    Column(
        modifier = modifier
            .clip(shapeScheme().extraExtraLargeRoundCornerShape())
            .semantics { contentDescription = "detailPricesLayout" }
            .testTag("layPriceBreakUpPanel")
            .background(colorUsage().priceBreakUpPanelBackgroundColor())
            .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // align(Start) overrides the column's CenterHorizontally for the title only, while the
        // table below stays centred. The extra 10dp start padding lines the title up with the 10dp
        // row padding used in the payment block.
        Text(
            modifier = Modifier
                .padding(start = 10.dp, bottom = 10.dp)
                .align(alignment = Alignment.Start)
                .semantics { contentDescription = "detailPricesEcoBookingTitleTotalPrice" }
                .testTag("tvTitlePriceBreakUp"),
            text = title,
            style = typography().headlineStyle(),
            color = colorUsage().priceBreakUpTitleTextColor()
        )
        Column(
            modifier = Modifier
                .semantics { contentDescription = "detailPricesEcoBookingTableItem" }
                .testTag("layTablePriceBreakUp")
        ) {
            // Items are drawn in list order, one PriceBreakUpTableItem each. An empty list leaves
            // the panel with only its title.
            items.forEach { item ->
                PriceBreakUpTableItem(
                    modifier = Modifier,
                    item = item
                )
            }
        }
    }
}
