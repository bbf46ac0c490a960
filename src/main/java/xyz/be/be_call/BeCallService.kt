/*
 * Runs the local side of a single call session as a started, unbound service: it rings, applies a
 * 30-second answer timeout, posts the incoming-call notification and opens the call screen.
 * Callers use the companion helpers, which put an action and extras into an intent for
 * onStartCommand. The first command must be INCOMING_CALL or OUTGOING_CALL. That command binds a
 * session from the dispatcher and sets callActive, and later commands (start, view, resume, end,
 * decline) act on the bound session. Every end path calls stopSelf, and onDestroy then stops the
 * timer, ringtone and notification and clears the session from the dispatcher.
 */
package xyz.be.be_call

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

class BeCallService : Service() {
    private var timer: CountDownTimer? = null
    private var session: FreeCallSession? = null
    /**
     * True from the moment the incoming-call notification is posted until onViewCall clears it. It
     * decides whether an end becomes a missed call and whether resume reopens the call screen.
     */
    private var notificationShown = false
    /**
     * Set once an incoming or outgoing call has started. Before that, onStartCommand accepts only
     * the two start actions; after it, only the in-call actions. A second start command sent to a
     * running service is therefore ignored.
     */
    private var callActive = false
    private val notificationManagerLazy =
        lazy { getSystemService(NOTIFICATION_SERVICE) as NotificationManager }
    private val callApiLazy = lazy { BeCallAPI() }

    private val delegate: BeCallDelegate
        get() = BeCall.instance.requireDelegate()

    private val dispatcher: BeCallDispatcher
        get() = BeCall.instance.dispatcher

    private val callApi: BeCallAPI
        get() = callApiLazy.value

    /**
     * Call-center sessions show the name from the locale. Trip calls and any other module show the
     * peer's name, which is empty when there is no session or no peer.
     */
    private val participantName: String
        get() =
            if (session?.module == BeCallModule.CALL_TRIP.value) {
                session?.peer?.name ?: ""
            } else if (session?.module == BeCallModule.CALL_CENTER.value) {
                locale.getSupportName()
            } else {
                session?.peer?.name ?: ""
            }

    private val locale: BeCallLocale
        get() = BeCall.instance.locale

    private val notificationHelper: BeCallNotification
        get() = BeCall.instance.notification

    private val notificationConfig: BeCallNotificationConfig
        get() = BeCall.instance.notification.notificationConfig

    private val notificationManager: NotificationManager
        get() = notificationManagerLazy.value

    /**
     * Removes the incoming notification once the call is being viewed. Clearing the flag also
     * means a later "timedOut" end no longer produces a missed-call notification.
     */
    private fun onViewCall() {
        if (notificationShown) {
            cancelNotification()
            notificationShown = false
        }
    }

    /**
     * NEW_TASK is needed because the activity is started from a service context. The session id
     * lets the activity find the session, and the "onUserAcceptCall" action asks it to accept the
     * call at once.
     */
    private fun openCallScreen(acceptCall: Boolean) {
        val intent = Intent(this, delegate.mainActivityClass)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("session_id", session?.sessionId)
        if (acceptCall) {
            intent.putExtra("action", "onUserAcceptCall")
        }
        intent.setPackage(packageName)
        startActivity(intent)
    }

    /**
     * Same launch as openCallScreen(false), used for outgoing calls.
     */
    private fun openCallActivity() {
        val intent = Intent(this, delegate.mainActivityClass)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("session_id", session?.sessionId)
        intent.setPackage(packageName)
        startActivity(intent)
    }

    /**
     * If maybeNotifyMissedCall posts a missed-call notification, the "onEndCall" event is not
     * sent. For example, an incoming call whose notification is shown and that ends with
     * "timedOut" gets notification 129 and no event, while "nativeForceEndCall" sends the event.
     * stopSelf leads to the cleanup in onDestroy.
     */
    private fun endCall(disconnectReason: String) {
        val isMissedCall = maybeNotifyMissedCall(disconnectReason)
        if (!isMissedCall) {
            BeCallEventReceiver.sendEvent(this, "onEndCall")
        }
        stopSelf()
    }

    /**
     * Ignores end requests for any session other than the one that is bound.
     */
    private fun endCallIfSession(sessionId: String, disconnectReason: String) {
        if (sessionId == session?.sessionId) {
            endCall(disconnectReason)
        }
    }

    /**
     * Reports the end of the room and session to the backend and tracks the end-call push. Only
     * the timeout and decline paths call this.
     */
    private fun endSession() {
        val session = session ?: return
        callApi.endCall(
            session.roomId,
            session.sessionId,
        )
        BeCall.instance.tracking.trackNotificationSend(session)
    }

    /**
     * Once the call connects, the ringing and the unanswered-call timeout are no longer needed.
     */
    private fun onStartCall() {
        stopRingtone()
        cancelTimeout()
    }

    /**
     * Reports the room to the backend after ringing has started. Does nothing when no session is
     * bound.
     */
    private fun notifyCallReceived() {
        val session = session ?: return
        callApi.receivedCall(session.roomId)
    }

    private fun showIncomingNotification() {
        val notification = buildIncomingNotification()
        postNotification(notification)
        notificationShown = true
    }

    /**
     * A failure to set up the channel is only logged, and notify is still attempted. The default
     * id 123 is the incoming-call id that cancelNotification removes. The missed-call notification
     * uses 129, so the cancel in onDestroy leaves it in place.
     */
    private fun postNotification(callNotification: Notification, notificationId: Int = 123) {
        try {
            notificationHelper.ensureChannel(this)
        } catch (e: Exception) {
            Log.d("freecall", "showNotification: ${e.message}")
        }
        notificationManager.notify(notificationId, callNotification)
    }

    private fun startIncomingCall(isForeground: Boolean) {
        startRingtone()
        // Ends the call locally if it is not answered within 30 seconds.
        startTimeout()
        if (isForeground) {
            // The app is in the foreground: open the call screen directly.
            openCallScreen(false)
        } else {
            // The app is in the background: show the incoming call notification.
            showIncomingNotification()
        }
        callActive = true
    }

    private fun startOutgoingCall() {
        openCallActivity()
        callActive = true
    }

    /**
     * Ringing runs in a separate ringtone service, and onDestroy always stops it.
     */
    private fun startRingtone() {
        BeCallRingtoneService.startRinging(this)
    }

    /**
     * Counts 30000 ms with 1000 ms ticks; the ticks do nothing. In onFinish, endCall first uses
     * notificationShown to decide whether the call was missed. The session field is still set at
     * that point, so endSession can report it.
     */
    private fun startTimeout() {
        timer = object : CountDownTimer(30000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                endCall("timedOut")
                endSession()
            }
        }
        timer?.start()
    }

    private fun stopRingtone() {
        BeCallRingtoneService.stopRinging(this)
    }

    /**
     * Does nothing when no timer exists, so onDestroy can call it unconditionally.
     */
    private fun cancelTimeout() {
        timer?.cancel()
        timer = null
    }

    /**
     * Fetches a session only when none is bound. If one is already bound, it is kept whatever id
     * is passed. A missing id or an unknown session stops the service.
     */
    private fun bindSession(sessionId: String?) {
        val session = session
        if (session == null) {
            if (sessionId.isNullOrEmpty()) {
                stopSelf()
                Log.d("freecall", "bindSession: session is null and session id is null or empty")
                return
            }
            val dispatcher = dispatcher
            val fetchedSession = dispatcher.findSession(sessionId)
            if (fetchedSession == null) {
                stopSelf()
                Log.d("freecall", "bindSession: cannot find session for id $sessionId")
                return
            }
            this.session = fetchedSession
        } else if (session.sessionId == sessionId) {
            // Already bound to this session.
        }
    }

    /**
     * Request codes 118, 119 and 120 keep the three PendingIntents separate. The accept and view
     * intents target the same activity and differ only in extras, and extras do not count in
     * Intent.filterEquals.
     */
    private fun createAcceptIntent(): PendingIntent {
        return createActivityIntent("onUserAcceptCall", 118)
    }

    /**
     * Decline is sent back to this service as DECLINE_CALL rather than to the activity.
     * FLAG_ONE_SHOT lets it fire only once.
     */
    private fun createDeclineIntent(): PendingIntent {
        val intent = Intent(this, BeCallService::class.java)
        intent.action = "xyz.be.driver.ui.freecall.FreeCallService_DECLINE_CALL"
        intent.setPackage(packageName)
        return PendingIntent.getService(
            this,
            119,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * SINGLE_TOP reuses the activity when it is already on top. UPDATE_CURRENT refreshes the
     * extras, such as the session id, of an existing PendingIntent with the same request code. An
     * empty action adds no action extra.
     */
    private fun createActivityIntent(action: String = "", requestCode: Int): PendingIntent {
        val intent = Intent(this, delegate.mainActivityClass)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("session_id", session?.sessionId)
        if (action.isNotEmpty()) {
            intent.putExtra("action", action)
        }
        intent.setPackage(packageName)
        return PendingIntent.getActivity(
            this,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createViewIntent(): PendingIntent {
        // The body tap opens the call screen without an action.
        return createActivityIntent(requestCode = 120)
    }

    /**
     * Tapping the body or the full-screen view opens the call screen without accepting. The
     * content text differs for customer and driver apps. setOngoing keeps the user from swiping it
     * away while it rings.
     */
    private fun buildIncomingNotification(): Notification {
        val acceptPendingIntent = createAcceptIntent()
        val declinePendingIntent = createDeclineIntent()
        val viewPendingIntent = createViewIntent()

        val title = participantName
        val appType = delegate.environment.appType

        val builder = NotificationCompat.Builder(this, notificationConfig.channelId)
            .setSmallIcon(notificationConfig.notificationIcon)
            .setContentTitle(title)
            .setContentText(if (appType == BeCallAppType.CUSTOMER) locale.getOutgoingCallMessage() else locale.getIncomingCallMessage())
            .addAction(R.drawable.btn_reject, locale.getDeclineLabel(), declinePendingIntent)
            .addAction(R.drawable.btn_agree, locale.getAnswerLabel(), acceptPendingIntent)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
            .setOngoing(true)
            .setContentIntent(viewPendingIntent)

        // The full-screen intent is attached only when the permission check allows it; otherwise
        // only the normal heads-up notification is posted.
        if (BeCall.instance.permission.hasAllPermissions(this)) {
            builder.setFullScreenIntent(viewPendingIntent, true)
        }
        return builder.build()
    }

    private fun buildMissedCallNotification(): Notification {
        val title = locale.getMissedCallMessage()
        val content = locale.getFromLabel() + " " + participantName
        val builder = NotificationCompat.Builder(this, notificationConfig.channelId)
            .setSmallIcon(notificationConfig.notificationIcon)
            .setContentTitle(title)
            .setContentText(content)
            .setCategory(NotificationCompat.CATEGORY_MISSED_CALL)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
        return builder.build()
    }

    /**
     * Cancels only the incoming-call id 123, never the missed-call id 129.
     */
    private fun cancelNotification() {
        notificationManager.cancel(123)
    }

    /**
     * Returns true only for an incoming call whose notification is still shown and that ended with
     * "notiPushEndCall" or "timedOut". For example, an answered or viewed call has
     * notificationShown false, so it returns false and the caller sends "onEndCall".
     */
    private fun maybeNotifyMissedCall(disconnectReason: String): Boolean {
        val session = session ?: return false
        val shouldNotifyMissedCall =
            session.isIncoming &&
                notificationShown &&
                (
                    disconnectReason == "notiPushEndCall" ||
                        disconnectReason == "timedOut"
                    )
        if (shouldNotifyMissedCall) {
            postNotification(buildMissedCallNotification(), 129)
            return true
        }
        return false
    }

    /**
     * Removes the bound session from the dispatcher so it cannot be found again after the service
     * ends.
     */
    private fun removeSession() {
        val session = session ?: return
        val dispatcher = dispatcher
        dispatcher.clearSession(session.sessionId)
    }

    /**
     * Reports the end to the backend, then stops. Unlike endCall, it neither sends "onEndCall" nor
     * posts a missed-call notification.
     */
    private fun onDeclineCall() {
        endSession()
        stopSelf()
    }

    /**
     * Reopens the call screen only for an incoming call whose notification has not yet been
     * viewed.
     */
    private fun onResumeCall() {
        val session = session ?: return
        val shouldOpenCallScreen = session.isIncoming && notificationShown
        if (shouldOpenCallScreen) {
            openCallScreen(false)
        }
    }

    /**
     * Runs after every stopSelf path. It stops the timeout before the ringtone so the timer cannot
     * fire endCall during teardown, then removes the notification and the dispatcher's session.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimeout()
        stopRingtone()
        cancelNotification()
        removeSession()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * With START_NOT_STICKY the system does not restart the service after it is killed, so a
     * killed call is not resumed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (!callActive) {
            when (intent.action ?: "") {
                "xyz.be.driver.ui.freecall.FreeCallService_INCOMING_CALL" -> {
                    try {
                        bindSession(intent.getStringExtra("session_id"))
                        if (session == null) return START_NOT_STICKY
                        startIncomingCall(intent.getBooleanExtra("foreground", false))
                        // Runs after ringing and the timeout have started, so the backend is
                        // notified only once the call is set up locally.
                        notifyCallReceived()
                    } catch (e: Exception) {
                        stopSelf()
                    }
                }

                "xyz.be.driver.ui.freecall.FreeCallService_OUTGOING_CALL" -> {
                    try {
                        bindSession(intent.getStringExtra("session_id"))
                        if (session == null) return START_NOT_STICKY
                        startOutgoingCall()
                    } catch (e: Exception) {
                        stopSelf()
                    }
                }

                else -> stopSelf()
            }
        } else when (intent.action ?: "") {
            "xyz.be.driver.ui.freecall.FreeCallService_START_CALL" -> onStartCall()
            "xyz.be.driver.ui.freecall.FreeCallService_VIEW_CALL" -> onViewCall()
            "xyz.be.driver.ui.freecall.FreeCallService_RESUME_CALL" -> onResumeCall()
            "xyz.be.driver.ui.freecall.FreeCallService_SAFE_END_CALL" -> {
                // Both extras are required; endCallSafely always supplies them.
                val sessionId = intent.getStringExtra("session_id")!!
                val disconnectReason = intent.getStringExtra("disconnect_reason")!!
                endCallIfSession(sessionId, disconnectReason)
            }

            "xyz.be.driver.ui.freecall.FreeCallService_END_CALL" -> {
                // This reason never matches the missed-call reasons, so a forced end always sends
                // "onEndCall".
                endCall("nativeForceEndCall")
            }

            "xyz.be.driver.ui.freecall.FreeCallService_DECLINE_CALL" -> onDeclineCall()
        }
        return START_NOT_STICKY
    }

    companion object {

        /**
         * Returns false when the ActivityManager is unavailable. Otherwise it matches this
         * service's class name among the running services.
         */
        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
            return manager.getRunningServices(Int.MAX_VALUE).any { runningServiceInfo ->
                runningServiceInfo.service.className == BeCallService::class.java.name
            }
        }

        /**
         * A failed startService, for example when the platform refuses a background start, is only
         * logged.
         */
        private fun sendCommand(context: Context, actionKey: String, extras: Bundle? = null) {
            try {
                val intent = Intent(context, BeCallService::class.java)
                intent.action = actionKey
                extras?.let { intent.putExtras(it) }
                context.startService(intent)
            } catch (e: Exception) {
                Log.d("freecall", "startService: ${e.message}")
            }
        }

        /**
         * Checks that the service is running first, so a fresh service is not started just to end
         * a call.
         */
        fun stopCall(context: Context) {
            if (!isServiceRunning(context)) return
            sendCommand(context, "xyz.be.driver.ui.freecall.FreeCallService_END_CALL")
        }

        /**
         * Does not check whether the service is running, because this command is what creates the
         * service.
         */
        fun startIncoming(context: Context, sessionId: String, foreground: Boolean) {
            val extras = Bundle()
            extras.putString("session_id", sessionId)
            extras.putBoolean("foreground", foreground)
            sendCommand(context, "xyz.be.driver.ui.freecall.FreeCallService_INCOMING_CALL", extras)
        }

        /**
         * Opens the call activity through the service. If a call is already active, the command is
         * dropped.
         */
        fun startOutgoing(context: Context, sessionId: String) {
            val extras = Bundle()
            extras.putString("session_id", sessionId)
            sendCommand(context, "xyz.be.driver.ui.freecall.FreeCallService_OUTGOING_CALL", extras)
        }

        fun resumeCall(context: Context) {
            if (!isServiceRunning(context)) return
            sendCommand(context, "xyz.be.driver.ui.freecall.FreeCallService_RESUME_CALL")
        }

        fun endCallSafely(context: Context, sessionId: String, disconnectReason: String) {
            if (!isServiceRunning(context)) return
            // The service only ends the call if it is bound to the given session.
            val extras = Bundle()
            extras.putString("session_id", sessionId)
            extras.putString("disconnect_reason", disconnectReason)
            sendCommand(context, "xyz.be.driver.ui.freecall.FreeCallService_SAFE_END_CALL", extras)
        }

        fun startCall(context: Context) {
            if (!isServiceRunning(context)) return
            sendCommand(context, "xyz.be.driver.ui.freecall.FreeCallService_START_CALL")
        }

        fun viewCall(context: Context) {
            if (!isServiceRunning(context)) return
            sendCommand(context, "xyz.be.driver.ui.freecall.FreeCallService_VIEW_CALL")
        }
    }
}
