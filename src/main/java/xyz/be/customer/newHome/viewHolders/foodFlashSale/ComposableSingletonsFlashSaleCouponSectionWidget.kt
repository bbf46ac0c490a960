/*
 * Exposes the coupon skeleton lambda as one static field, so all callers share a single instance.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFlashSaleCouponSectionWidget {
    @JvmField
    val couponSectionLambda: @Composable LazyItemScope.(Int) -> Unit = FlashSaleCouponSectionWidgetLambda
}
