package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Horizontal gap used as an item of the benefit list.
 */
@Suppress("TopLevelPropertyNaming")
internal val ListBenefitSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.width(16.dp))
}
