/*
 * Hosts the Flutter screen for calls. In onCreate it attaches the call view interactor and
 * registers a receiver for close, push-forwarding and refresh broadcasts. When the engine is
 * configured, it attaches the engine to the interactor and starts the main channel. The first time
 * the Flutter UI is displayed, the call session's module and arguments are sent through the main
 * channel as the route to open, and release() sends the same bundle again. In onDestroy the
 * receiver, the interactor and the superclass are torn down, and their failures are swallowed.
 */
package xyz.be.customer.freeCall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import org.koin.android.ext.android.inject
import xyz.be.be_call.BeCallViewInteractor
import xyz.be.core.tracking.InternalTracker
import xyz.be.customer.MyApplication
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.FlutterMainChannel
import xyz.be.customer.flutter.FlutterPushReceiver
import xyz.be.customer.flutter.FlutterResultReceiver
import xyz.be.customer.flutter.registerAppPlugins
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.utils.JsonConverter
import xyz.be.utils.exception.BeRuntimeException

class FreeCallActivity: FlutterActivity(), FlutterContainer {
    /**
     * Attached to the activity in onCreate and to the engine in configureFlutterEngine. It
     * supplies the session used to build route bundles.
     */
    private var viewInteractor = BeCallViewInteractor()
    private val clientInfoFactory: ClientInfoFactory by inject()
    private val internalTracker: InternalTracker by inject()
    private val jsonConverter: JsonConverter by inject()
    /**
     * Lazy, so the channel is built on first use, in configureFlutterEngine, once the injected
     * dependencies can be resolved.
     */
    private val _mainChannel by lazy { FlutterMainChannel(this, clientInfoFactory, internalTracker, jsonConverter) }

    /**
     * Set on the first UI display so later displays do not reset the module again.
     */
    private var routeSent: Boolean = false

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.registerAppPlugins(lifecycleScope)
        viewInteractor.attachEngine(flutterEngine)
        _mainChannel.start()
    }

    private val mMessageReceiver = FlutterPushReceiver(this) { flutterEngine }

    /**
     * Receivers are not kept, so registering one has no effect.
     */
    override fun registerResultReceiver(code: Int, receiver: FlutterResultReceiver) {
    }

    override val hostContext: Context
        get() = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewInteractor.attach(this)
        mMessageReceiver.register()
    }

    override fun onDestroy() {
        // Each teardown step has its own try, so a failure in one step does not skip the later
        // ones.
        try {
            mMessageReceiver.unregister()
        } catch (_: Exception) {
        }
        try {
            viewInteractor.detach()
        } catch (_: Exception) {
        }
        // A failing super.onDestroy() is retried once
        try {
            super.onDestroy()
        } catch (_: IllegalStateException) {
            try {
                super.onDestroy()
            } catch (_: Exception) {
            }
        } catch (_: Exception) {
            try {
                super.onDestroy()
            } catch (_: Exception) {
            }
        }
    }

    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        // Guards against sending the route more than once per activity instance.
        if (routeSent) return
        routeSent = true
        // With no session the bundle stays empty, and resetModule still receives it.
        val arg = Bundle().apply {
            viewInteractor.getSession()?.let { session ->
                putString("route_key", session.module)
                // Copied into a HashMap, which is Serializable, so the map can be stored in the
                // Bundle.
                putSerializable("arguments_key", HashMap(session.toMap()))
            }
        }
        _mainChannel.resetModule(arg)
    }

    override fun release() {
        // Builds the same session bundle as onFlutterUiDisplayed, but with no routeSent guard, so
        // it resets the module on every call.
        val arg = Bundle().apply {
            viewInteractor.getSession()?.let { session ->
                putString("route_key", session.module)
                putSerializable("arguments_key", HashMap(session.toMap()))
            }
        }
        _mainChannel.resetModule(arg)
    }

    // Throws instead of returning null whenever FlutterActivity has no engine.
    override val hostFlutterEngine: FlutterEngine
        get() = flutterEngine ?: throw BeRuntimeException("Flutter Engine is not Ready")
}
