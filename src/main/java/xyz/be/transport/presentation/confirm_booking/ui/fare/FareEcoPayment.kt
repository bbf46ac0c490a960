/*
 * What the eco payment block (EcoPaymentPrice) and the price breakdown panel (PriceBreakUpPanel)
 * of the fare sheet read: the prices shown (FareVehiclePrices), the cost the user picks
 * (SelectCostOption), the ride details above the breakdown (PriceDetailsInfo) and its rows
 * (PriceItem), the two composables that draw those, and the theme accessors typography(),
 * colorUsage() and shapeScheme() that the two blocks style themselves with.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

// The cost that a tap on the payable row or on the estimated-total row picks.
sealed class SelectCostOption {
    object Payable : SelectCostOption()

    class Total(val cost: String = "") : SelectCostOption()
}

data class FareVehiclePrices(
    val paymentTitle: String,
    val promoText: String,
    val payableCost: String,
    val estTodayTotalLabel: String,
    val estTotalCost: String,
) {
    // The total option carries the estimated total that its row shows.
    fun getSelectCostOption(option: SelectCostOption): SelectCostOption = when (option) {
        is SelectCostOption.Total -> SelectCostOption.Total(estTotalCost)
        SelectCostOption.Payable -> option
    }
}

data class PriceDetailsInfo(val text: String)

data class PriceItem(val title: String, val value: String, val isBold: Boolean = false)

// The ride details as one scrolling line above the breakdown.
@Composable
fun RideDetailMarqueeBooking(modifier: Modifier, info: PriceDetailsInfo) {
    Text(
        text = info.text,
        modifier = modifier.fillMaxWidth().basicMarquee(),
        style = BeTypography.captionMedium,
        color = BeColorUsage.textSecondary,
        maxLines = 1
    )
}

// One breakdown row: the title on the left, the amount on the right.
@Composable
fun PriceBreakUpTableItem(modifier: Modifier, item: PriceItem) {
    val weight = if (item.isBold) FontWeight.Bold else FontWeight.Normal
    Row(modifier = modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 4.dp)) {
        Text(
            text = item.title,
            modifier = Modifier.weight(1f),
            style = BeTypography.bodyMedium,
            fontWeight = weight,
            color = BeColorUsage.textPrimary
        )
        Text(text = item.value, style = BeTypography.bodyMedium, fontWeight = weight, color = BeColorUsage.textPrimary)
    }
}

internal object FareTypography {
    fun headlineStyle() = BeTypography.titleMedium
    fun titleStyle() = BeTypography.titleSmall
}

internal object FareColorUsage {
    fun paymentTitleTint() = BeColorUsage.textPrimary
    fun diwaliPromotionTint() = BeColorScheme.primary
    fun primaryReversedTextTint() = BeColorScheme.white
    fun paymentPriceTint() = BeColorUsage.textPrimary
    fun spinnerArrowTint() = BeColorUsage.iconSecondary
    fun estTodayTotalLabelTint() = BeColorUsage.textSecondary
    fun estTotalCostTint() = BeColorUsage.textPrimary
    fun priceBreakUpPanelBackgroundColor() = BeColorScheme.neutralLight
    fun priceBreakUpTitleTextColor() = BeColorUsage.textPrimary
}

internal object FareShapeScheme {
    fun smallRoundedCornerShape() = RoundedCornerShape(4.dp)
    fun extraExtraLargeRoundCornerShape() = RoundedCornerShape(24.dp)
}

internal fun typography() = FareTypography

internal fun colorUsage() = FareColorUsage

internal fun shapeScheme() = FareShapeScheme
