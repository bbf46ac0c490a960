/*
 * Copies a pad order's session id onto the trip and sets its engagement id. The engagement id is
 * cleared while the order's status is still REQUESTED.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.data.remote.dto.ActiveOrderDTO
import xyz.be.model.type.EngagementStatus

internal fun applyPadOrderStatus(info: TripInfo, dto: ActiveOrderDTO) {
    info.sessionId = dto.sessionId.toString()
    // For example, a status equal to REQUESTED.value with engagementId 42 gives null, and any
    // other status or a null status stores "42".
    info.engagementId =
        if (dto.engagementStatus != null &&
            dto.engagementStatus == EngagementStatus.REQUESTED.value
        ) null else dto.engagementId?.toString()
}
