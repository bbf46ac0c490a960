/*
 * Holds two composable lambdas, run with a LazyItemScope receiver, that each emit a 12 dp wide
 * Spacer, a fixed horizontal gap usable as item content in a lazy layout.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.head

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object TierHeadKt {
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(12.dp))
    }
    /**
     * Same body as lambda1, so both give an identical 12 dp gap.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(12.dp))
    }
}
