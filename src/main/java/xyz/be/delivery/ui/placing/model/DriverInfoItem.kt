/*
 * Driver and vehicle display data where every field has a default, so DriverInfoItem() builds an
 * empty item.
 */
package xyz.be.delivery.ui.placing.model

import androidx.annotation.DrawableRes

data class DriverInfoItem(
    val vehicleNumber: String = "",
    val vehicleBrand: String = "",
    val vehicleName: String = "",
    val vehicleColor: String = "",
    val driverName: String = "",
    val driverImage: String = "",
    @DrawableRes val driverImagePreview: Int? = null,
    val driverRating: String = "",
    val driverRatingIcon: String = "",
    val driverRankIcon: String = "",
    val action: List<Any> = emptyList(),
    val achievements: List<Any> = emptyList(),
    val showAchievementAsDefault: Boolean = false,
    val driverHighlightItem: DriverHighlightItem? = null
)
