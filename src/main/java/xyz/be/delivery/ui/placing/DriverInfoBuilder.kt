/*
 * Turns an order detail plus chat and call settings into the driver card state the screen shows. A
 * data order with vehicle info becomes a success built from the driver achievement; everything
 * else counts as still loading.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.ui.placing.model.DriverAction
import xyz.be.delivery.ui.placing.model.DriverHighlightItem
import xyz.be.delivery.ui.placing.model.DriverInfoItem
import xyz.be.delivery.ui.placing.model.DriverInfoStatus
import xyz.be.delivery.ui.placing.model.OrderDetail
import xyz.be.delivery.ui.placing.model.toDriverInfoItem

/**
 * Builds DriverInfoStatus from order data.
 * Pure function — no coroutine state, no side effects.
 */
 internal suspend fun buildDriverInfo(
    orderDetail: OrderDetail,
    hideChat: Boolean,
    freeCallEnabled: Boolean,
    unreadCount: Int
): DriverInfoStatus {
    return when (orderDetail) {
        is OrderDetail.Data -> {
            val vehicleInfo = orderDetail.data.vehicleInfo
            if (vehicleInfo != null) {
                // With no achievement, an empty item is the base and the vehicle fields below fill
                // it in.
                val achievement = vehicleInfo.driverAchievement?.toDriverInfoItem() ?: DriverInfoItem()
                // The action order is fixed: chat, then free call, then normal call, which is
                // always present. With chat hidden and free call off, only normal call is left.
                val actions = mutableListOf<DriverAction>()
                if (!hideChat)
                    actions.add(DriverAction.Chat(unreadCount))
                if (freeCallEnabled)
                    actions.add(DriverAction.FreeCall)
                actions.add(DriverAction.NormalCall)

                val updatedAchievement = achievement.copy(
                    vehicleNumber = vehicleInfo.vehicle_no.orEmpty(),
                    vehicleBrand = vehicleInfo.brand.orEmpty(),
                    vehicleName = vehicleInfo.model.orEmpty(),
                    vehicleColor = vehicleInfo.color.orEmpty(),
                    driverName = vehicleInfo.name.orEmpty(),
                    driverImage = achievement.driverImage.ifEmpty { vehicleInfo.driver_image.orEmpty() },
                    action = actions,
                    showAchievementAsDefault = vehicleInfo.showDriverAchievementAsDefault,
                    driverHighlightItem = vehicleInfo.driverHighlightV2?.let {
                        DriverHighlightItem(it.iconUrl, it.message)
                    }
                )
                DriverInfoStatus.Success(updatedAchievement)
            } else {
                // An order that has loaded but has no vehicle yet is shown as loading, the same as
                // an order still loading.
                DriverInfoStatus.Loading
            }
        }
        OrderDetail.Loading -> DriverInfoStatus.Loading
    }
}
