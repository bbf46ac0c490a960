package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import xyz.be.delivery.ui.revampv2.kyc.widget.RegisterShopClubWidget

/**
 * Card content showing the KYC warning block.
 */
@Suppress("TopLevelPropertyNaming")
internal val ListBenefitWarningLambda: @Composable ColumnScope.() -> Unit = {
    RegisterShopClubWidget()
}
