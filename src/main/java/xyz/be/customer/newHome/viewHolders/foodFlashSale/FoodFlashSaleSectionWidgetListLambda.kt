/*
 * Composable that takes a list, draws nothing and ignores the list.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import androidx.compose.runtime.Composable

public val FoodFlashSaleSectionWidgetListLambda: @Composable ((List<Any>) -> Unit) = { }
