/*
 * Merges the trip ids of each active session of one SessionType into a shared trip list, then
 * passes the list to an updater and refreshes every entry concurrently. New entries always carry
 * the same string as sessionId and tripId, and existing entries are never removed here.
 */
package xyz.be.customer.live_activities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.customer.newHome.model.ActiveSession
import xyz.be.customer.newHome.model.SessionType

/**
 * 根据类型更新行程信息并调用相应的更新逻辑
 */
suspend fun CoroutineScope.updateTripsByType(
    service: LiveActivitiesService,
    sessions: List<ActiveSession>,
    type: SessionType,
    trips: MutableList<TripInfo>,
    mutex: Mutex,
    updater: suspend (List<TripInfo>) -> Unit
) {
    // 过滤出当前类型的所有活跃会话
    val typeSessions = sessions.filter { it.type == type }

    // The mutex is locked once per session, so other holders of the same mutex can run between
    // sessions but never see one session half-merged into the list.
    typeSessions.forEach { session ->
        mutex.lock()
        when (session.type) {
            // FOOD and PAD sessions carry a tripIds list. Null ids are dropped, and a repeated id
            // such as [12, 12] adds only one TripInfo("12", "12"), because the second pass finds
            // the first entry.
            SessionType.FOOD -> {
                // FOOD类型：遍历数组中每个tripId
                session.tripIds?.filterNotNull()?.forEach { tripId ->
                    val tripIdStr = tripId.toString()
                    if (trips.none { it.sessionId == tripIdStr }) {
                        trips.add(
                            TripInfo(
                                sessionId = tripIdStr,
                                tripId = tripIdStr
                            )
                        )
                    }
                }
            }
            SessionType.PAD -> {
                session.tripIds?.filterNotNull()?.forEach { tripId ->
                    val tripIdStr = tripId.toString()
                    // PAD checks for an existing entry by tripId, whereas FOOD and the other types
                    // check by sessionId.
                    if (trips.none { it.tripId == tripIdStr }) {
                        trips.add(
                            TripInfo(
                                sessionId = tripIdStr,
                                tripId = tripIdStr
                            )
                        )
                    }
                }
            }
            else -> {
                // 其他类型：直接使用tripId
                val tripIdStr = session.tripId.toString()
                if (trips.none { it.sessionId == tripIdStr }) {
                    trips.add(
                        TripInfo(
                            sessionId = tripIdStr,
                            tripId = tripIdStr
                        )
                    )
                }
            }
        }
        // After unlocking, updater receives the same mutable list. Then one async child per entry
        // runs updateTripByType, and the function returns only when all of them have finished.
        mutex.unlock()
    }
    // 调用updater更新行程信息
    updater(trips)
    // 并发执行所有行程的更新任务
    trips.map { trip ->
        async { service.updateTripByType(type, trip) }
    }.awaitAll()
}
