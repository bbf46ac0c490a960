/*
 * Exposes the benefit list's two shared composable lambdas as single fixed values, so list and
 * card callers reuse them.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds the shared composable lambdas of the benefit list.
 */
object ComposableSingletonsListBenefit {
    /**
     * Refers to the same lambda as ListBenefitSpacerLambda, a 16dp-wide gap.
     */
    val spacerItem: @Composable LazyItemScope.() -> Unit = ListBenefitSpacerLambda
    val warningCard: @Composable ColumnScope.() -> Unit = ListBenefitWarningLambda
}
