/*
 * Binds a call screen activity to a call session. attach reads the session from the launching
 * intent, wakes and unlocks the screen, tells the call service that the call is being viewed and
 * registers for broadcast and platform events, and detach undoes all of it. Platform events then
 * acquire or release the proximity wake lock and close the screen, while an "onEndCall" broadcast
 * asks the platform to disconnect. attach must run before detach, because the shared activity
 * field gates both.
 */
package xyz.be.be_call

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.view.Window
import android.view.WindowManager
import io.flutter.embedding.engine.FlutterEngine
import java.io.Serializable

class BeCallViewInteractor : Serializable, BeCallPlatformEventListener {

  /**
   * Set by attach and cleared by detach; every screen, wake lock and service step is skipped while
   * it is null.
   */
  private var activity: Activity? = null

  /**
   * Keeps any earlier session when a later lookup finds none, because initSession only overwrites
   * it with a non-null result.
   */
  private var session: FreeCallSession? = null

  /**
   * Only the "onEndCall" event string is handled; any other string is ignored.
   */
  private val eventListener = object : BeCallEventListener {
    override fun onEvent(event: String) {
      when(event){
        "onEndCall" ->{
          forceEndCall()
        }
      }
    }

  }
  private val eventReceiver = BeCallEventReceiver(eventListener)

  /**
   * Created on first use from the activity attached at that moment, then reused by every later
   * acquire and release. A proximity lock switches the screen off while the sensor is covered.
   */
  private val screenOffWakeLock by lazy {
    val powerManager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager
    powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "beapp:wakelock")
  }


  /**
   * Passes the intent's action to the dispatcher for the session_id extra, then looks that session
   * up; the activity is finished when the id is empty or no session is known.
   */
  private fun initSession(activity: Activity) {
    var id = activity.intent.getStringExtra("session_id") ?: ""
    if (id.isEmpty()) {
      finishActivity(activity)
      return
    }

    val action = activity.intent.getStringExtra("action")
    getDispatcher().updateSessionAction(id, action)

    val session = getDispatcher().findSession(id)

    if (session != null) this.session = session

    if (this.session == null) {
      finishActivity(activity)
    }
  }

  private fun finishActivity(activity: Activity) {
    activity.finishAndRemoveTask()
    // Applies the slide animation to the finishing transition.
    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
  }


  private fun getAudioPlayer(): BeCallAudioPlayer {
    return BeCall.getInstance().audioPlayer
  }

  private fun getDispatcher(): BeCallDispatcher {
    return BeCall.getInstance().dispatcher
  }

  private fun getTracking(): BeCallTracking {
    return BeCall.getInstance().tracking
  }

  fun getSession(): FreeCallSession? {
    return session
  }

  private fun acquireWakeLock() {
    if (!screenOffWakeLock.isHeld) {
      // The timeout is 60 * 30 * 1000 = 1,800,000 ms, so the lock lapses on its own if the
      // call-ended path never runs.
      screenOffWakeLock.acquire(60 * 30 * 1000L /*30 minutes*/)
    }
  }

  private fun forceEndCall() {
    // Only sends a disconnect reason to the platform, if one is available; nothing is cleaned up
    // locally here.
    BeCall.getInstance().platform?.onUserEndCall("nativeForceEndCall")
  }

  private fun onCallEnded() {
    activity?.let {
      BeCallService.stopCall(it)
      releaseWakeLock()
    }
  }

  private fun onCallStarted() {
    activity?.let {
      BeCallService.startCall(it)
      acquireWakeLock()
    }
  }

  private fun releaseWakeLock() {
    if (screenOffWakeLock.isHeld) {
      screenOffWakeLock.release()
    }
  }


  /**
   * On API 27 and later the activity's own show-when-locked and turn-screen-on setters are used;
   * older versions fall back to window flags, which also keep the screen on.
   */
  private fun wakeScreen() {
    val window: Window? = activity?.window
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      activity?.setShowWhenLocked(true)
      activity?.setTurnScreenOn(true)
    } else {
      @Suppress("DEPRECATION")
      window?.addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
      )
    }

    // A one-second full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on immediately. Any
    // exception is only printed, so attach carries on.
    try {
      val powerManager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager

      @Suppress("DEPRECATION") val wakeLock: PowerManager.WakeLock = powerManager.newWakeLock(
        PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
        "INCOMING:TAG"
      )

      wakeLock.acquire(1000)

    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  override fun onEvent(event: BeCallPlatformEvent) {
    when (event) {
      is CallStartedEvent -> {
        onCallStarted()
      }
      is CallEndedEvent -> {
        onCallEnded()
      }
      is CloseCallScreenEvent -> {
        // An empty thankText shows no message, but the screen still closes.
        var message = event.thankText
        if (message.isNotEmpty()) {
          BeCall.getInstance().delegate?.showMessage(message)
        }
        activity?.let {
          finishActivity(it)
        }
      }
    }
  }

  /**
   * The session must be resolved first, because tracking and the platform listener are keyed by
   * its id. Without a session those two steps are skipped, but the screen wake, service start and
   * receiver registration still run.
   */
  fun attach(activity: Activity) {
    this.activity = activity
    initSession(activity)

    val session = this.session
    if (session != null) {
      getTracking().trackStart(session)
      BeCallPlatform.registerListener(this, session.sessionId)
    }
    wakeScreen()

    BeCallService.viewCall(activity)

    BeCallEventReceiver.register(activity, eventReceiver)
  }


  fun attachEngine(engine: FlutterEngine) {

  }

  /**
   * Reverses attach: it unregisters the receiver, releases the lock and stops the ringtone. For a
   * known session it also ends the call with the force-end reason, tracks the finish and drops the
   * platform listener. Audio is stopped even when no activity is attached.
   */
  fun detach() {
    val activity = this.activity
    if (activity != null) {
      activity.unregisterReceiver(eventReceiver)
      releaseWakeLock()

      BeCallRingtoneService.stopRinging(activity)

      val session = this.session

      if (session != null) {
        BeCallService.endCallSafely(activity, session.sessionId, "nativeForceEndCall")
        getTracking().trackFinished(session)
        BeCallPlatform.clearSessionIfMatches(session.sessionId)
      }
    }
    getAudioPlayer().stopAll()
    this.activity = null
  }

  companion object
}
