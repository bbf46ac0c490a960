/*
 * Holds one shared instance that links the host app to the call feature's parts. attach stores the
 * delegate and registers the lifecycle observer. Push messages and requests are passed on to the
 * dispatcher, and the delegate's environment chooses the locale.
 */
package xyz.be.be_call

import androidx.lifecycle.Lifecycle
import org.json.JSONObject

class BeCall {

    companion object {
        internal val instance = BeCall()

        @JvmStatic
        fun getInstance(): BeCall {
            return instance
        }
    }

    /**
     * Set only through attach; it stays null until then, so requireDelegate throws before attach
     * is called.
     */
    var delegate: BeCallDelegate? = null
        private set
    val notification: BeCallNotification = BeCallNotification()
    val permission: BeCallPermission = BeCallPermission()
    internal var platform: BeCallPlatform? = null
    val audioPlayer: BeCallAudioPlayer = BeCallAudioPlayer()
    val tracking: BeCallTracking = BeCallTracking()
    val dispatcher: BeCallDispatcher = BeCallDispatcher()
    val lifecycleObserver: BeCallLifecycleObserver = BeCallLifecycleObserver()

    val locale: BeCallLocale
        get() {
            val locale = delegate?.environment?.locale
            // Any value other than "en", including a missing delegate or locale, falls back to the
            // Vietnamese locale.
            return if (locale == "en") BeCallLocaleEn else BeCallLocaleVi
        }

    fun requireDelegate(): BeCallDelegate =
        delegate ?: throw IllegalStateException("BeCallDelegate is not set.")

    fun handleMessage(json: JSONObject): Boolean {
        // Returns what the dispatcher reports, so the caller can tell whether this push was
        // handled.
        return dispatcher.handlePush(json)
    }

    fun attach(delegate: BeCallDelegate, lifecycle: Lifecycle) {
        this.delegate = delegate
        // Registering the observer lets the dispatcher-side parts react to the host's lifecycle
        // from this point on.
        lifecycle.addObserver(lifecycleObserver)
    }

    fun dispatch(request: BeCallRequest) {
        dispatcher.handleRequest(request)
    }

    fun reset() {
        dispatcher.stopService()
    }
}
