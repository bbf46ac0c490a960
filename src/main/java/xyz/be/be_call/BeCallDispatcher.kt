/*
 * Turns outgoing requests and incoming push messages into a single current FreeCallSession, then
 * starts, resumes or ends the call service for it. Creating a session waits for the delegate to
 * supply the user and token, stores the session and only then hands its id to BeCallService. Later
 * lookups, action updates and clearing act only when the given id matches the stored session. The
 * delegate, lifecycle observer and tracking are read from the shared BeCall instance on every
 * access.
 */
package xyz.be.be_call

import org.json.JSONObject
import java.util.UUID

class BeCallDispatcher {
  private var session: FreeCallSession? = null

  private val delegate: BeCallDelegate
    get() {
      return BeCall.instance.requireDelegate()
    }

  private val lifecycleObserver: BeCallLifecycleObserver
    get() {
      return BeCall.instance.lifecycleObserver
    }

  private val tracking: BeCallTracking
    get() {
      return BeCall.instance.tracking
    }

  companion object {
    /**
     * Only incoming requests carry an action, which becomes the session's starting action; other
     * requests get an empty string, and room ids follow the same rule below.
     */
    private fun getRequestCallId(request: FreeCallRequest): String {
      return when (request) {
        is IncomingCallRequest -> request.action
        else -> ""
      }
    }

    private fun getRequestRoomId(request: FreeCallRequest): String {
      return when (request) {
        is IncomingCallRequest -> request.roomId
        else -> ""
      }
    }

    /**
     * Incoming calls reuse the session id sent in the push, while any other request gets a fresh
     * lowercase UUID.
     */
    private fun getOrCreateSessionId(request: FreeCallRequest): String {
      return when (request) {
        is IncomingCallRequest -> request.sessionId
        else -> UUID.randomUUID().toString().lowercase()
      }
    }
  }

  private fun createAndBindSession(
    from: FreeCallRequest,
    completion: (FreeCallSession) -> Unit
  ) {
    val environment = delegate.environment
    val isIncoming = from is IncomingCallRequest
    // The session is built inside this callback, so it exists only after fetchUserInfo completes,
    // and it replaces any previous session.
    delegate.fetchUserInfo { user, token ->
      val session = FreeCallSession(
        getOrCreateSessionId(from),
        user,
        from.peer,
        from.engagementId,
        environment.clientId,
        environment.appType,
        environment.flavor,
        token,
        from.module,
        getRequestRoomId(from),
        getRequestCallId(from),
        isIncoming,
        from.metadata
      )
      session.let {
        this@BeCallDispatcher.session = session
        completion(session)
      }
    }
  }

  private fun makeFreeCall(request: FreeCallRequest) {
    createAndBindSession(request) { session ->
      BeCallService.let { svc ->
        svc.startOutgoing(
          delegate.context,
          session.sessionId
        )
      }
    }
  }

  private fun startIncomingCall(pushPayload: BeCallPushPayload) {
    createAndBindSession(
      IncomingCallRequest(
        pushPayload.sessionId,
        pushPayload.engagementId,
        BeCallParticipant(
          pushPayload.peerId,
          delegate.environment.appType == BeCallAppType.CUSTOMER,
          pushPayload.peerName,
          pushPayload.peerAvatar,
          pushPayload.phone,
          false,
        ),
        pushPayload.roomId,
        metadata = BeCallSessionMetadata(
          serviceType = pushPayload.serviceType,
        ),
      )
    ) { session ->
      BeCallService.let { svc ->
        svc.startIncoming(
          delegate.context,
          session.sessionId, lifecycleObserver.isStarted
        )
      }
    }
  }

  private fun endCallFromPush(pushPayload: BeCallPushPayload) {
    session?.let { rq ->
      if (rq.peer.id == pushPayload.peerId) {
        BeCallService.let { svc ->
          svc.endCallSafely(
            delegate.context,
            rq.sessionId,
            "notiPushEndCall"
          )
        }
      }
    }
  }

  fun clearSession(sessionId: String) {
    // A mismatched id leaves the stored session in place.
    if (session != null && session?.sessionId == sessionId) {
      session = null
    }
  }

  fun findSession(id: String): FreeCallSession? {
    if (this.session?.sessionId == id) {
      return this.session
    }
    return null
  }

  fun stopService() {
    val context = delegate.context
    BeCallService.let { svc ->
      if (svc.isServiceRunning(context)) {
        svc.stopCall(context)
      }
    }
  }

  fun startService() {
    val context = delegate.context
    BeCallService.resumeCall(context)
  }

  fun handleRequest(request: BeCallRequest) {
    when (request) {
      is FreeCallRequest -> makeFreeCall(request)
      else -> return
    }
  }

  fun handlePush(data: JSONObject): Boolean {
    // Keys whose opt value is null are left out of the map.
    val map: MutableMap<String?, Any?> = mutableMapOf()
    data.keys().forEach {
      val value = data.opt(it)
      value?.let { rv ->
        map[it] = rv
      }
    }
    val beCallMessage = BeCallPushPayload(map)
    // Returns true only for the init-call and end-call flags, each acknowledged to tracking after
    // handling; any other flag returns false.
    if (beCallMessage.flag == BeCallPushFlag.INIT_CALL.value) {
      startIncomingCall(beCallMessage)
      tracking.trackNotificationAck(beCallMessage)
      return true
    }
    if (beCallMessage.flag == BeCallPushFlag.END_CALL.value) {
      endCallFromPush(beCallMessage)
      tracking.trackNotificationAck(beCallMessage)
      return true
    }
    return false
  }

  // Stores a non-empty action on the current session when the session id matches.
  fun updateSessionAction(sessionId: String, action: String?) {
    if (!action.isNullOrEmpty()) {
      if (session != null && session?.sessionId == sessionId) {
        session = session?.copy(action = action)
      }
    }
  }
}
