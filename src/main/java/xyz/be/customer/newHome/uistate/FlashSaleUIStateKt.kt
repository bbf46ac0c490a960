/*
 * Maps network DTOs for food collections, flash-sale dishes and flash coupons into UI info
 * objects, swapping nulls for empty strings, zero or UNKNOWN enum values. List helpers map each
 * element through the single-item converters. Dish conversion compares the day's sold count with
 * the daily cap to derive progress-bar width, visibility, a status label read from Context string
 * resources and a warning color.
 */
package xyz.be.customer.newHome.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.data.remote.dto.FlashSaleCouponResponse
import xyz.be.data.remote.dto.FlashSaleDishResponse
import xyz.be.data.remote.dto.FoodCollectionResponse
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Peer collections go through toCollectionInfoList, which calls back into this function, so
 * nesting follows the response.
 */
fun FoodCollectionResponse.FoodCollection.toCollectionInfo(): CollectionInfo {
    return CollectionInfo(
        collectionId = id?.toString().orEmpty(),
        collectionName = name.orEmpty(),
        collectionLayout = CollectionLayoutType.entries.firstOrNull {
            // The first enum entry whose value matches wins; an unknown layout code falls back to
            // UNKNOWN.
            it.value == layoutType
        } ?: CollectionLayoutType.UNKNOWN,
        collectionType = CollectionType.entries.firstOrNull {
            it.id == fkCollectionType
        } ?: CollectionType.UNKNOWN,
        remainingTime = remainingTime ?: 0,
        peerCollections = peerCollections?.filterIsInstance<FoodCollectionResponse.FoodCollection>()?.toCollectionInfoList().orEmpty()
    )
}

fun List<FoodCollectionResponse.FoodCollection>.toCollectionInfoList(): List<CollectionInfo> {
    return this.map { it.toCollectionInfo() }
}

fun List<FlashSaleCouponResponse.FlashCouponItem>.toCouponItemInfoList(): List<FlashSaleCouponItemInfo> {
    return this.map {
        it.toCouponItemInfo()
    }
}

fun List<FlashSaleDishResponse.FlashSaleDishItem>.toDishItemInfoList(context: Context): List<FlashSaleDishItemInfo> {
    return this.map {
        it.toDishItemInfo(context)
    }
}

fun FlashSaleDishResponse.FlashSaleDishItem.toDishItemInfo(context: Context):
        FlashSaleDishItemInfo {
    val successOrderCountInDay = successOrderCountInDay ?: 0
    val maxAllowPerDay = maxAllowPerDay ?: 0
    // Float division, e.g. 3 sold of 10 gives 0.3; a cap of zero yields NaN or Infinity, and that
    // case hides the progress bar below.
    val percentOrder = successOrderCountInDay.toFloat().div(maxAllowPerDay)

    var lowPercentStatusColor = BeColorUsage.defaultStatusColor

    val totalMaxPercent = 80

    // Below 20% a fixed minimum of 8 is used; otherwise the share scales 80, e.g. 0.5 gives 40.
    val orderProgressWidth = if (percentOrder < 0.2f) {
        8f
    } else {
        totalMaxPercent * percentOrder
    }

    // Negative when more were sold than the cap allows.
    val itemLeft = maxAllowPerDay - successOrderCountInDay

    val isMaxAllowReach = maxAllowPerDay <= successOrderCountInDay

    val isMaxAllowPerDayZero = maxAllowPerDay <= 0

    // When hidden, the label stays empty and no warning is shown.
    val isHideFlashSaleProgressBar = isMaxAllowPerDayZero || isMaxAllowReach

    // The warning and its color apply only when few items are left after selling has picked up
    var isShowWarning = false
    var statusLabel = ""
    if (isHideFlashSaleProgressBar.not()) {
        // Branch order matters: none sold reads as selling, under 20% as selling fast, then five
        // or fewer left warns, e.g. 18 of 20 leaves 2 and warns, while 10 of 20 shows the sold
        // count.
        statusLabel =
            if (successOrderCountInDay == 0) {
                context.getString(R.string.selling_label)
            } else if (percentOrder < 0.2f) {
                context.getString(R.string.selling_fast_label)
            } else if (itemLeft <= 5) {
                lowPercentStatusColor = BeColorUsage.warningStatusColor
                isShowWarning = true
                String.format(
                    context.getString(R.string.item_left_label),
                    itemLeft
                )
            } else {
                String.format(
                    context.getString(R.string.item_sold_label),
                    successOrderCountInDay
                )
            }
    }

    // Missing text fields become empty strings and missing prices become 0.0.
    return FlashSaleDishItemInfo(
        dishItemImage = imageCompressed ?: "",
        dishItemName = itemName ?: "",
        numberOfDishItemLeft = itemLeft,
        dishOldPrice = oldPrice ?: 0.0,
        dishPrice = price ?: 0.0,
        dishId = restaurantItemId?.toString() ?: "",
        restaurantId = restaurantId?.toString().orEmpty(),
        sellingStatusTitle = statusLabel,
        isHideFlashSaleProgressBar = isHideFlashSaleProgressBar,
        isShowSomeItemLeftWarning = isShowWarning,
        statusTitleColor = lowPercentStatusColor,
        progressBarWidth = totalMaxPercent,
        soldBarWidth = orderProgressWidth
    )
}

/**
 * Every missing field becomes an empty string, so the UI never receives null.
 */
fun FlashSaleCouponResponse.FlashCouponItem.toCouponItemInfo(): FlashSaleCouponItemInfo {
    return FlashSaleCouponItemInfo(
        restaurantId = this.restaurantId?.toString().orEmpty(),
        restaurantName = this.restaurantName.orEmpty(),
        couponImage = this.image.orEmpty(),
        couponId = this.couponId.orEmpty(),
        minAmountMessage = this.minAmountMessage.orEmpty(),
        maxDiscountMessage = this.maxDiscountMessage.orEmpty()
    )
}
