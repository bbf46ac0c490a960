/*
 * Groups the list and trailing composables as static fields that point at the top-level values.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import androidx.compose.runtime.Composable

internal object ComposableSingletonsFoodFlashSaleSectionWidget {
    @JvmField
    val listLambda: @Composable (List<Any>) -> Unit = FoodFlashSaleSectionWidgetListLambda
    @JvmField
    val trailingLambda: @Composable () -> Unit = FoodFlashSaleSectionWidgetTrailingLambda
}
