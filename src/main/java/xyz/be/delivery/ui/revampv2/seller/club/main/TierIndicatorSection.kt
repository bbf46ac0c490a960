/*
 * Draws the tier indicator inside a lazy list item. It looks up the current tier page state and,
 * only when that state is a Page, passes the selected index, total count and color to
 * TierIndicator.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.head.TierIndicator
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentTierPageState

class TierIndicatorSection(
    private val currentTierPageState: State<CurrentTierPageState?>
) {
    @Composable
    fun LazyItemScope.renderTierIndicator() {
        val currentTierPageState = currentTierPageState.value
        // A null state fails this type check, so nothing is drawn.
        if (currentTierPageState is CurrentTierPageState.Page) {
            TierIndicator(
                count = currentTierPageState.size,
                selectedIndex = currentTierPageState.index,
                selectedColor = currentTierPageState.color,
            )
        }
    }
}
