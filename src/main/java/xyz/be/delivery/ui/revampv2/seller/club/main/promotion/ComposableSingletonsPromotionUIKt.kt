/*
 * Keeps one spacer item lambda and returns that same instance through a getter, so callers reuse
 * it.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.promotion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsPromotionUIKt {

    // Shared lazy-list item that inserts a 16dp horizontal gap.
    private val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        with(PromotionItemSpacer) { drawSpacer() }
    }

    /**
     * The same stored instance is returned every time, never a new lambda.
     */
    fun getSpacerItemLambda(): @Composable LazyItemScope.() -> Unit {
        return spacerItemLambda
    }
}
