/*
 * Connects a Flutter engine to native call features. Host API calls from Dart arrive here and are
 * routed to BeCall.instance helpers for notifications, sound, permissions and the ringtone
 * service, while BeCallFlutterApi carries user-ended calls back to Dart. Calls that report call
 * state become BeCallPlatformEvent objects for a single listener, which is tagged with a session
 * id. The instance attached to an engine is published as BeCall.instance.platform, and a listener
 * registered while none is free is parked in the companion until the next attach. A weak activity
 * reference, kept current by the ActivityAware callbacks, is needed by every call that uses a
 * Context.
 */
package xyz.be.be_call

import android.app.Activity
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry
import java.lang.ref.WeakReference
import unnamed.BeCallFlutterApi
import unnamed.BeCallHostApi
import unnamed.CallNotification

internal class BeCallPlatform : FlutterPlugin, BeCallHostApi,
    PluginRegistry.RequestPermissionsResultListener,
    ActivityAware {

    companion object {
        private var pendingListener: BeCallPlatformEventListener? = null
        private var pendingSessionId: String? = null
        /**
         * Detaches the listener only when the given id equals the stored one. With no platform
         * attached, the stored id reads as null and nothing changes, so a stale session cannot
         * clear a newer session's listener.
         */
        fun clearSessionIfMatches(sessionId: String) {
            if (sessionId == BeCall.instance.platform?.sessionId) {
                BeCall.instance.platform?.eventListener = null
                BeCall.instance.platform?.sessionId = null
            }
        }

        fun registerListener(listener: BeCallPlatformEventListener, sessionId: String) {
            // The listener is taken at once only when an instance is attached and has no listener;
            // otherwise it is parked, replacing any earlier parked one. For example, registering
            // session "b" while "a" holds the listener leaves "a" active and keeps "b" pending
            // until the next engine attach.
            if (BeCall.instance.platform != null && BeCall.instance.platform?.eventListener == null) {
                BeCall.instance.platform?.eventListener = listener
                BeCall.instance.platform?.sessionId = sessionId
                return
            }
            // Kept until the next onAttachedToEngine hands it over
            pendingListener = listener
            pendingSessionId = sessionId
        }
    }

    /**
     * Created anew on each engine attach and used for every call into Dart.
     */
    private var flutterApi: BeCallFlutterApi? = null
    /**
     * Weak so the plugin never keeps a destroyed activity alive; it is null between detach and
     * reattach.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var eventListener: BeCallPlatformEventListener? = null
    /**
     * Identifies which session owns eventListener and is compared by clearSessionIfMatches.
     */
    private var sessionId: String? = null

    fun onUserEndCall(disconnectReason: String) {
        // Dart's reply is ignored.
        flutterApi?.onUserEndCall(disconnectReason) {}
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        flutterApi = BeCallFlutterApi(flutterPluginBinding.getBinaryMessenger())
        BeCallHostApi.setUp(flutterPluginBinding.getBinaryMessenger(), this)
        // Must come before the hand-over below, which reads the listener target through
        // BeCall.instance.platform.
        BeCall.instance.platform = this

        if (pendingListener != null) {
            BeCall.instance.platform?.eventListener = pendingListener
            BeCall.instance.platform?.sessionId = pendingSessionId
            pendingListener = null
            pendingSessionId = null
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the global pointer is cleared; this instance keeps its listener and session id.
        BeCall.instance.platform = null
    }

    override fun showLocalNotification(
        notification: CallNotification,
        callback: (Result<Boolean>) -> Unit
    ) {
        // Showing the notification needs an activity; with none attached, nothing runs and the
        // callback reports a failure.
        (activityRef?.get() ?: return callback(Result.failure(IllegalStateException("No activity attached")))).let { activity ->
            BeCall.instance.notification.showNotification(activity, notification, callback)
        }
    }

    override fun playSound(soundName: String, isLoop: Boolean, callback: (Result<String>) -> Unit) {
        // Succeeds with an empty string whenever audioPlayer runs its completion lambda; it needs
        // an attached activity, as above.
        (activityRef?.get() ?: return callback(Result.failure(IllegalStateException("No activity attached")))).let { activity ->
            BeCall.instance.audioPlayer.play(activity, soundName, isLoop) { callback(Result.success("")) }
        }
    }

    override fun stopSound(soundName: String, callback: (Result<String>) -> Unit) {
        BeCall.instance.audioPlayer.stop(soundName) { callback(Result.success("")) }
    }

    override fun stopAllSound(callback: (Result<String>) -> Unit) {
        BeCall.instance.audioPlayer.stopAll { callback(Result.success("")) }
    }

    override fun hasPermission(callback: (Result<Boolean>) -> Unit) {
        // The permission helper's boolean answer is wrapped as a successful result.
        (activityRef?.get() ?: return callback(Result.failure(IllegalStateException("No activity attached")))).let { activity ->
            BeCall.instance.permission.checkPermission(activity, object : BeCallPermission.PermissionCallback {
                override fun onResult(granted: Boolean) {
                    callback(Result.success(granted))
                }
            })
        }
    }

    override fun requestPermission(callback: (Result<Boolean>) -> Unit) {
        (activityRef?.get() ?: return callback(Result.failure(IllegalStateException("No activity attached")))).let { activity ->
            BeCall.instance.permission.request(activity, object : BeCallPermission.PermissionCallback {
                override fun onResult(granted: Boolean) {
                    callback(Result.success(granted))
                }
            })
        }
    }

    override fun onStopRingtone(callback: (Result<String>) -> Unit) {
        // The ringtone stop is attempted only with an attached activity, but the callback below
        // always reports success; onStopRingtone and stopRingtone behave the same way.
        activityRef?.get()?.let { activity -> BeCallRingtoneService.stopRinging(activity) }
        callback(Result.success(""))
    }

    override fun stopRingtone(callback: (Result<String>) -> Unit) {
        activityRef?.get()?.let { activity -> BeCallRingtoneService.stopRinging(activity) }
        callback(Result.success(""))
    }

    /**
     * Answered synchronously rather than through a callback.
     */
    override fun isInForeground(): Boolean = BeCall.instance.lifecycleObserver.isStarted

    override fun onCallStarted(): Boolean {
        // Returns true even when no listener is registered, in which case the event is dropped.
        eventListener?.onEvent(CallStartedEvent())
        return true
    }

    override fun onCallEnded(): Boolean {
        eventListener?.onEvent(CallEndedEvent())
        return true
    }

    override fun onCloseCallScreen(thankText: String): Boolean {
        eventListener?.onEvent(CloseCallScreenEvent(thankText))
        return true
    }

    override fun log(message: String) {
        Log.d("BeCall", message)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // Returning false leaves the result to other registered listeners when no activity is
        // held; otherwise the permission helper decides whether it was handled.
        return activityRef?.get()?.let {
            BeCall.instance.permission.onRequestPermissionsResult(
                it,
                requestCode,
                permissions,
                grantResults
            )
        } ?: false
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Only cleared here; onReattachedToActivityForConfigChanges restores the reference and
        // registers again.
        activityRef = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.activity)
        // The permission-result listener is registered again on every attach, because each binding
        // is new.
        binding.addRequestPermissionsResultListener(this)
    }

    override fun onDetachedFromActivity() {
        activityRef = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.activity)
        binding.addRequestPermissionsResultListener(this)
    }
}
