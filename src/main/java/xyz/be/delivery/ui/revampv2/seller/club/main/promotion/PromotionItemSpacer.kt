/*
 * Provides a composable that draws an empty 16dp-wide Spacer, callable only inside lazy list item
 * content.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.promotion

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object PromotionItemSpacer {
    @Composable
    fun LazyItemScope.drawSpacer() {
        // Only the width is set, so the gap is horizontal.
        Spacer(modifier = Modifier.width(16.dp))
    }
}
