/*
 * Brings every registered trip handler in line with the current active sessions. It adds new trips
 * per type, drops trips that no session references, refreshes the notification and cancels the
 * notifications of dropped trips. An empty session list stops the service instead and skips all of
 * this.
 */
package xyz.be.customer.live_activities

import android.app.NotificationManager
import kotlinx.coroutines.CoroutineScope
import xyz.be.customer.newHome.model.ActiveSession
import xyz.be.customer.newHome.model.SessionType

/**
 * 根据活跃会话列表更新行程信息
 */
suspend fun CoroutineScope.updateTripsFromSessions(service: LiveActivitiesService, activeSessions: List<ActiveSession>) {
    if (activeSessions.isEmpty()) {
        service.stopService()
        return
    }
    // 遍历所有类型，分别更新对应的行程信息
    service.tripRegistry.forEach { (type, handler) ->
        updateTripsByType(
            service = service,
            sessions = activeSessions,
            type = type,
            trips = handler.trips,
            mutex = handler.mutex,
            updater = handler.updater
        )
    }
    // 同步行程列表

    // 收集所有活跃会话的tripId
    val activeTripIds = mutableSetOf<String>()
    // FOOD and PAD contribute every non-null id from tripIds, while other types contribute their
    // single tripId, all as strings. For example, if the active ids are {"5"} and allTrips holds
    // "5" and "7", then "7" becomes stale.
    activeSessions.forEach { session ->
        when (session.type) {
            SessionType.FOOD, SessionType.PAD ->
                activeTripIds.addAll((session.tripIds?.filterNotNull() ?: emptyList()).map { it.toString() })
            else -> activeTripIds.add(session.tripId.toString())
        }
    }

    // 清理不再活跃的行程
    val tripsToRemove = service.getActiveTrips().filter { trip ->
        trip.tripId !in activeTripIds
    }
// 获取所有已结束的tripId（去空、去重）
    val endTripIds = service.endedTrips.map { it.tripId }.filter { it.isNotEmpty() }.toSet()
// 合并活跃与已结束的tripId
    val finalTripIds = (activeTripIds + endTripIds).toSet()
// tripId为空的已结束行程的sessionId
    val endSessionIds = service.endedTrips.filter { it.tripId !in endTripIds }.map { it.sessionId }
// 需取消通知的行程：排除tripId在合并列表中且sessionId属于上述已结束行程的项
    val tripsToRemoves = tripsToRemove.filterNot { trip ->
        finalTripIds.contains(trip.tripId) && endSessionIds.contains(trip.sessionId)
    }

    // 删除失效行程并更新通知
    tripsToRemove.forEach { trip ->
        service.tripRegistry.values.forEach { handler ->
            handler.mutex.lock()
            // Each handler is locked in turn and loses any entry that matches the stale trip by
            // tripId or by sessionId, so the trip disappears from every type's list.
            handler.trips.removeAll { it.tripId == trip.tripId || it.sessionId == trip.sessionId }
            handler.mutex.unlock()
        }
    }
    service.updateNotification()
    // 清理已结束的通知
    val notificationManager = service.getSystemService(NotificationManager::class.java)
    // Cancelling is limited to stale trips that do not both have a tripId among the active or
    // ended ids and share a sessionId with an ended trip whose tripId is empty, and to ids that no
    // remaining trip now uses (updateNotification may have moved one onto the foreground id).
    tripsToRemoves.forEach { trip ->
        if (service.getActiveTrips().none { it.notificationId == trip.notificationId }) {
            notificationManager.cancel(trip.notificationId)
        }
    }
}
