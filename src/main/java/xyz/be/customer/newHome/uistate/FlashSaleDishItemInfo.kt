/*
 * Precomputed display data for one flash-sale dish: old and current prices, stock left, a status
 * title with its Compose color, warning and progress-bar flags, and bar sizes given as an integer
 * width and a float sold width.
 */
package xyz.be.customer.newHome.uistate

import androidx.compose.ui.graphics.Color

data class FlashSaleDishItemInfo(
    val dishItemImage: String,
    val dishItemName: String,
    val numberOfDishItemLeft: Int,
    val dishOldPrice: Double,
    val dishPrice: Double,
    val dishId: String,
    val restaurantId: String,
    val sellingStatusTitle: String,
    val isShowSomeItemLeftWarning: Boolean,
    val isHideFlashSaleProgressBar: Boolean,
    val statusTitleColor: Color,
    val progressBarWidth: Int,
    val soldBarWidth: Float,
)
