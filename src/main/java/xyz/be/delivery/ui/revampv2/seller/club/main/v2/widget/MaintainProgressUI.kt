/*
 * Progress toward keeping the current tier: the completed orders against the tier's threshold as
 * "<count>/<threshold> <completed label>", over a bar filled by the same fraction in the tier's
 * primary colour.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.model.shop.club.main.Tier
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun MaintainProgressUI(modifier: Modifier, tier: Tier) {
    Column(modifier = modifier.padding(top = 12.dp)) {
        Text(
            text = "${tier.countingOrders}/${tier.numberOfOrderToQualify} " +
                stringResource(R.string.text_order_completed_tier),
            style = BeTypography.bodyStyle.copy(color = tier.subTextColor),
        )
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .height(8.dp)
                .background(tier.secondaryColor, RoundedCornerShape(8.dp))
        ) {
            // Only a positive threshold draws a fill, so the division never has a zero divisor.
            if (tier.numberOfOrderToQualify > 0) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(
                            tier.countingOrders.toFloat().div(tier.numberOfOrderToQualify).coerceAtMost(1f)
                        )
                        .height(8.dp)
                        .background(tier.primaryColor, RoundedCornerShape(8.dp))
                )
            }
        }
    }
}
