/*
 * Builds analytics events for a call and passes them to the delegate's trackEvent. Every event is
 * named "select" and is told apart by component_id. Session events also carry the engagement id,
 * the metadata service type as source, and the session id.
 */
package xyz.be.be_call

class BeCallTracking {
    private val delegate: BeCallDelegate
        get() = BeCall.instance.requireDelegate()

    fun trackFinished(session: FreeCallSession) {
        delegate.trackEvent(
            eventName = "select",
            eventParameters = mapOf(
                "component_id" to "free_call_finished",
                "engagement_id" to session.engagementId,
                "source" to session.metadata.serviceType,
                "session_id" to session.sessionId,
                "screen_name" to session.screenNameOf()
            )
        )
    }

    /**
     * Acknowledges a received push, taking every field from the payload rather than from a
     * session.
     */
    internal fun trackNotificationAck(payload: BeCallPushPayload) {
        delegate.trackEvent(
            eventName = "select",
            eventParameters = mapOf(
                "component_id" to "free_call_noti_ack",
                "item_id" to payload.flag,
                "engagement_id" to payload.engagementId,
                "source" to payload.serviceType,
                "session_id" to payload.sessionId
            )
        )
    }

    /**
     * Records that an end-call push was triggered, with item_id set to the END_CALL flag value.
     * BeCallService calls this from endSession.
     */
    fun trackNotificationSend(session: FreeCallSession) {
        delegate.trackEvent(
            eventName = "select",
            eventParameters = mapOf(
                "component_id" to "free_call_noti_send",
                "item_id" to BeCallPushFlag.END_CALL.value,
                "engagement_id" to session.engagementId,
                "source" to session.metadata.serviceType,
                "session_id" to session.sessionId
            )
        )
    }

    fun trackStart(session: FreeCallSession) {
        delegate.trackEvent(
            eventName = "select",
            eventParameters = mapOf(
                "component_id" to "free_call_start",
                "engagement_id" to session.engagementId,
                "source" to session.metadata.serviceType,
                "session_id" to session.sessionId,
                "screen_name" to session.screenNameOf()
            )
        )
    }
}

/**
 * Only trip calls distinguish direction. Every other module maps to the call-center outgoing name,
 * so an incoming call-center session still gives "free_call_center_outgoing".
 */
fun FreeCallSession.screenNameOf(): String =
    if (module == BeCallModule.CALL_TRIP.value) {
        if (isIncoming) "free_call_trip_incoming" else "free_call_trip_outgoing"
    } else {
        "free_call_center_outgoing"
    }
