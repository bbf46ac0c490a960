/*
 * Holds the dish skeleton lambda in one static field; its item index is never read.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFlashSaleDishSectionWidget {
    @JvmField
    val dishSectionLambda: @Composable LazyItemScope.(Int) -> Unit = FlashSaleDishSectionWidgetLambda
}
