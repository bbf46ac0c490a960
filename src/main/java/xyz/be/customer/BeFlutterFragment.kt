/*
 * A Flutter module shown as a fragment (a tab or a deep-link target inside another screen). Its
 * arguments hold the route as FlutterContainerActivity's extras do (route_key, arguments_key,
 * hide_top_bar, bottom_bar_height); they are sent through FlutterMainChannel.resetModule when the
 * view is created. Results of screens that Flutter actions start go to the receivers registered
 * under their request codes.
 */
package xyz.be.customer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.koin.android.ext.android.inject
import xyz.be.core.tracking.InternalTracker
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.FlutterMainChannel
import xyz.be.customer.flutter.FlutterResultReceiver
import xyz.be.customer.flutter.registerAppPlugins
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.utils.JsonConverter
import xyz.be.utils.exception.BeRuntimeException

class BeFlutterFragment : FlutterFragment(), FlutterContainer {

    private val clientInfoFactory: ClientInfoFactory by inject()
    private val internalTracker: InternalTracker by inject()
    private val jsonConverter: JsonConverter by inject()
    private val mainChannel by lazy { FlutterMainChannel(this, clientInfoFactory, internalTracker, jsonConverter) }

    private val resultReceivers = HashMap<Int, FlutterResultReceiver>()

    override val hostFlutterEngine: FlutterEngine
        get() = flutterEngine ?: throw BeRuntimeException("Flutter Engine is not Ready")

    override val hostContext: Context
        get() = requireActivity()

    /** Registers the app's plugins on the engine. */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.registerAppPlugins(lifecycleScope)
    }

    /** Starts the main channel and sends the route of the arguments. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainChannel.start()
        release()
    }

    /** Sends the route of the arguments again, so the Flutter side starts the module anew. */
    override fun release() {
        mainChannel.resetModule(arguments ?: Bundle())
    }

    /** Keeps [resultReceiver] for the result of request [code]. */
    override fun registerResultReceiver(code: Int, resultReceiver: FlutterResultReceiver) {
        resultReceivers[code] = resultReceiver
    }

    /** Hands a result to the receiver kept for its request. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultReceivers.remove(requestCode)?.onResult(data)
    }

    /**
     * Asks the Flutter module whether it handles the back press itself; block gets true when the
     * host must ignore it, false when the module does not answer so.
     */
    fun checkShouldIgnoreBackPressed(block: (Boolean) -> Unit) {
        val engine = flutterEngine ?: return block(false)
        MethodChannel(engine.dartExecutor.binaryMessenger, "xyz.be.flutter.io/channel/loyalty")
            .invokeMethod("shouldIgnoreBackPressed", null, object : MethodChannel.Result {
                override fun success(result: Any?) = block(result == true)
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = block(false)
                override fun notImplemented() = block(false)
            })
    }

    companion object {
        /** A fragment for the route and arguments in [args]. */
        @JvmStatic
        fun getBeFlutterFragment(args: Bundle?): BeFlutterFragment =
            BeFlutterFragment().apply { arguments = args }
    }
}
