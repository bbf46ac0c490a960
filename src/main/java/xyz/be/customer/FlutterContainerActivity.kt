/*
 * The activity that hosts one Flutter module (route). The route and its arguments come in the
 * extras route_key and arguments_key (plus hide_top_bar and bottom_bar_height); once the Flutter UI
 * shows, they are sent through FlutterMainChannel.resetModule. Actions that start other screens
 * register a FlutterResultReceiver under their request code; the result of that screen is passed
 * to it. A local "intent-force-close-flutter" broadcast closes every container, and
 * "intent_push_noti_to_flutter" forwards a push payload to the engine.
 */
package xyz.be.customer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import org.koin.android.ext.android.inject
import xyz.be.core.tracking.InternalTracker
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.FlutterMainChannel
import xyz.be.customer.flutter.FlutterPushReceiver
import xyz.be.customer.flutter.FlutterResultReceiver
import xyz.be.customer.flutter.registerAppPlugins
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.utils.JsonConverter
import xyz.be.utils.exception.BeRuntimeException

class FlutterContainerActivity : FlutterActivity(), FlutterContainer {

    private val clientInfoFactory: ClientInfoFactory by inject()
    private val internalTracker: InternalTracker by inject()
    private val jsonConverter: JsonConverter by inject()
    private val mainChannel by lazy { FlutterMainChannel(this, clientInfoFactory, internalTracker, jsonConverter) }

    /** Receivers waiting for the result of a screen started under their request code. */
    private val resultReceivers = HashMap<Int, FlutterResultReceiver>()
    private var routeSent = false

    override val hostFlutterEngine: FlutterEngine
        get() = flutterEngine ?: throw BeRuntimeException("Flutter Engine is not Ready")

    override val hostContext: Context
        get() = this

    /** The pushes and the close broadcast, as the call's screen takes them. */
    private val messageReceiver = FlutterPushReceiver(this) { flutterEngine }

    /** Starts taking the pushes and the close broadcast. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messageReceiver.register()
    }

    /** Registers the app's plugins on the engine and starts the main channel. */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.registerAppPlugins(lifecycleScope)
        mainChannel.start()
    }

    /** Sends the route once, when the Flutter UI first shows. */
    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        if (routeSent) return
        routeSent = true
        release()
    }

    /** Sends the route of this container again, so the Flutter side starts the module anew. */
    override fun release() {
        mainChannel.resetModule(intent.extras ?: Bundle())
    }

    /** Keeps [resultReceiver] for the result of request [code]. */
    override fun registerResultReceiver(code: Int, resultReceiver: FlutterResultReceiver) {
        resultReceivers[code] = resultReceiver
    }

    /** Hands a result to the receiver kept for its request. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultReceivers.remove(requestCode)?.onResult(data)
    }

    /** Stops taking the pushes. */
    override fun onDestroy() {
        messageReceiver.unregister()
        super.onDestroy()
    }

    companion object {
        const val ROUTE_KEY = "route_key"
        const val ARGUMENTS_KEY = "arguments_key"

        /** The intent that opens [route] with [params]. */
        @JvmStatic
        fun newIntent(context: Context, route: String, params: Map<*, *>? = null): Intent =
            Intent(context, FlutterContainerActivity::class.java).apply {
                putExtra(ROUTE_KEY, route)
                params?.let { putExtra(ARGUMENTS_KEY, HashMap(it)) }
            }

        /** Opens the route; nothing happens without a context. */
        @JvmStatic
        @JvmOverloads
        fun start(route: String, context: Context?, params: Map<*, *>? = null) {
            context ?: return
            val intent = newIntent(context, route, params)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** [start] under the name some callers use. */
        @JvmStatic
        @JvmOverloads
        fun open(route: String, context: Context?, params: Map<*, *>? = null) =
            start(route, context, params)

        /** [start] under the name some callers use. */
        @JvmStatic
        @JvmOverloads
        fun openPage(route: String, context: Context?, params: Map<*, *>? = null) =
            start(route, context, params)

        /** [start] under the name some callers use. */
        @JvmStatic
        @JvmOverloads
        fun openScreen(route: String, context: Context?, params: Map<*, *>? = null) =
            start(route, context, params)

        /** [start] under the name some callers use. */
        @JvmStatic
        @JvmOverloads
        fun openRoute(route: String, context: Context?, params: Map<*, *>? = null) =
            start(route, context, params)

        /** [start] under the name some callers use. */
        @JvmStatic
        @JvmOverloads
        fun startScreen(route: String, context: Context?, params: Map<*, *>? = null) =
            start(route, context, params)

        /** [start] under the name some callers use. */
        @JvmStatic
        @JvmOverloads
        fun launch(route: String, context: Context?, params: Map<*, *>? = null) =
            start(route, context, params)

        /** Opens the route for a result when the context is an activity, else just opens it. */
        @JvmStatic
        fun openForResult(route: String, context: Context?, params: Map<*, *>?, requestCode: Int) {
            if (context is Activity) startForResult(route, context, requestCode, params)
            else start(route, context, params)
        }

        /** Opens the route over an existing container of the task, closing the screens above it. */
        @JvmStatic
        @JvmOverloads
        fun presentClearTop(route: String, context: Context?, params: Map<*, *>? = null) {
            context ?: return
            val intent = newIntent(context, route, params)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Opens the route for a result under requestCode; extras are added to the intent. */
        @JvmStatic
        @JvmOverloads
        fun startForResult(
            route: String,
            activity: Activity,
            requestCode: Int,
            params: Map<*, *>?,
            extras: Bundle? = null
        ) {
            val intent = newIntent(activity, route, params)
            extras?.let { intent.putExtras(it) }
            activity.startActivityForResult(intent, requestCode)
        }

        /** Opens the route for a result, the arguments in the order some callers give them. */
        @JvmStatic
        fun startForResult(route: String, activity: Activity, params: Map<*, *>?, requestCode: Int) =
            startForResult(route, activity, requestCode, params)

        /** Opens the route for a result that goes to [fragment]. */
        @JvmStatic
        fun startForResult(route: String, fragment: Fragment, params: Map<*, *>?, requestCode: Int) {
            fragment.startActivityForResult(newIntent(fragment.requireContext(), route, params), requestCode)
        }
    }
}
