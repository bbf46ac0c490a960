/*
 * Host contract supplying a Flutter engine and context, registering result receivers by integer
 * code, and releasing them. registerAppPlugins registers on a host's engine the plugins and the
 * native map view that the app's Flutter modules use.
 */
package xyz.be.customer.flutter

import android.content.Context
import com.be.flutter_sse_listener.flutter_sse_listener.FlutterSseListenerPlugin
import io.flutter.embedding.engine.FlutterEngine
import kotlinx.coroutines.CoroutineScope
import vn.brileno.cake_eid_flutter_web.CakeEidFlutterWebPlugin
import xyz.be.be_call.BeCallPlatform

interface FlutterContainer {

    val hostFlutterEngine: FlutterEngine

    val hostContext: Context

    fun registerResultReceiver(code: Int, resultReceiver: FlutterResultReceiver)

    fun release()
}

/** As a Flutter app's plugin registrant does; the map views do their work in lifecycleScope. */
fun FlutterEngine.registerAppPlugins(lifecycleScope: CoroutineScope) {
    plugins.add(CakeEidFlutterWebPlugin())
    plugins.add(BeCallPlatform())
    plugins.add(FlutterSseListenerPlugin.getInstance())
    platformViewsController.registry.registerViewFactory(
        "xyz.be.flutter.io/channel/native-map",
        GoogleMapNativeViewFactory(dartExecutor.binaryMessenger, lifecycleScope)
    )
}
