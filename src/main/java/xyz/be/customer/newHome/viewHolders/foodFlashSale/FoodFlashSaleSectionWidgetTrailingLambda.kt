/*
 * Composable with no arguments whose empty body emits nothing.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import androidx.compose.runtime.Composable

public val FoodFlashSaleSectionWidgetTrailingLambda: @Composable (() -> Unit) = { }
