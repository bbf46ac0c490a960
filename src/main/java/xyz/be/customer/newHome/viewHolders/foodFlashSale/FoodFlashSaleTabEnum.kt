/*
 * Tabs of the food flash-sale section, each with its title string resource.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import xyz.be.customer.R

enum class FoodFlashSaleTabEnum(val titleResId: Int) {
    DISH(R.string.flash_sale_tab_dish_title),
    PROMOTION(R.string.flash_sale_tab_promotion_title)
}
