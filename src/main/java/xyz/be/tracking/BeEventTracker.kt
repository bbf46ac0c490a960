/*
 * Records analytics events either by pushing them at once or by queueing them in local storage.
 * The static track entry point filters by the configured level, stamps the level into the extras
 * and builds the event. CRITICAL events go to the immediate path and everything else to the queued
 * path. Work runs on the initializer's dispatcher under a supervisor job, so one failed launch
 * does not cancel the others.
 */
package xyz.be.tracking

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import xyz.be.tracking.data.EventEntity
import xyz.be.tracking.utils.mapToJsonString

class BeEventTracker private constructor(
    private val sessionId: String,
    private val eventStorage: EventStorage,
    private val ioDispatcher: CoroutineDispatcher
) {
    private val scope = CoroutineScope(ioDispatcher + SupervisorJob())
    private val lock = Any()
    /**
     * Holds the earliest time the next push may be requested and starts at 0, so the first queued
     * event can trigger a push immediately. It is read and written only under lock because the
     * dispatcher may run two coroutines at once.
     */
    private var nextPushTime = 0L

    private fun trackHighPriority(eventEntity: EventEntity) {
        // When high priority is disabled, the event is neither pushed nor stored.
        if (!BeTrackingPreferences.isHighPriorityEnabled()) return
        scope.launch {
            val ok = BeTrackingPusher.pushImmediately(eventEntity)
            // A failed push falls back to storage so the event can go out with a later batch.
            if (!ok) eventStorage.putEvent(eventEntity)
        }
    }

    private fun trackLowPriority(eventEntity: EventEntity) {
        scope.launch {
            eventStorage.putEvent(eventEntity)
            synchronized(lock) {
                if (BeTrackingPreferences.isLowPriorityEnabled() && System.currentTimeMillis() >= nextPushTime) {
                    // This throttles push requests to at most one every 30 seconds; every event is
                    // still stored before the check.
                    BeTrackingPusher.requestPush(true)
                    nextPushTime = System.currentTimeMillis() + 30_000
                }
            }
        }
    }

    private fun createEvent(
        eventName: String,
        eventExtras: Map<String, Any>,
    ): EventEntity {
        return EventEntity(
            sessionId = sessionId,
            userId = BeTrackingCredential.getAppId(),
            eventName = eventName,
            eventExtras = eventExtras.mapToJsonString(),
            eventTime = System.currentTimeMillis()
        )
    }

    companion object {
        /**
         * The tracker is built on the first call to track, and the initializer getters throw until
         * initialize has finished, so track must not be called earlier.
         */
        private val instanceLazy = lazy {
            BeEventTracker(
                BeTrackingInitializer.getSessionId(),
                BeTrackingInitializer.getEventStorage(),
                BeTrackingInitializer.getCoroutineDispatcher()
            )
        }

        private val instance: BeEventTracker by instanceLazy

        fun track(
            eventName: String,
            eventExtras: Map<String, Any>,
            level: BeTrackingLevel
        ) {
            // With the configured level at WARNING (3), an ERROR (2) event passes and an INFO (6)
            // event is dropped.
            if (level.value > BeTrackingPreferences.getLevel().value) {
                return
            }
            // The copy leaves the caller's map untouched, and any caller key named "level" is
            // overwritten.
            val extras = eventExtras.toMutableMap()
            extras["level"] = level.value.toString()
            val event = instance.createEvent(eventName, extras)
            if (level == BeTrackingLevel.CRITICAL) {
                instance.trackHighPriority(event)
            } else {
                instance.trackLowPriority(event)
            }
        }
    }
}
