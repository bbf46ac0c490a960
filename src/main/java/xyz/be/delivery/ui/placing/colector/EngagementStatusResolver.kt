/*
 * Maps a raw integer to an EngagementStatus, using the given fallback when no status matches.
 */
package xyz.be.delivery.ui.placing.colector

import xyz.be.model.type.EngagementStatus

object EngagementStatusResolver {

    /**
     *  @return Lấy status từ vehicleStatus -> nếu ko có lấy fallbackStatus
     */
    fun resolve(vehicleStatus: Int?, fallbackStatus: EngagementStatus): EngagementStatus {
        return EngagementStatus.getStatusByValue(vehicleStatus) ?: fallbackStatus
    }
}
