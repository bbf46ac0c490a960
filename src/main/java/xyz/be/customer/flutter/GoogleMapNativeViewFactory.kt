/*
 * Creates GoogleMapNativeView platform views for Flutter and keeps them by view id. Each bulk
 * method then calls one lifecycle method on every view it tracks. The calls are dispatched by what
 * each method body invokes, not by the method's name.
 */
package xyz.be.customer.flutter

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import kotlinx.coroutines.CoroutineScope

class GoogleMapNativeViewFactory(
    private val messenger: BinaryMessenger,
    private val lifecycleScope: CoroutineScope
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Views keyed by Flutter view id; a reused id replaces the entry, and this class never removes
     * entries.
     */
    private val views = mutableMapOf<Int, GoogleMapNativeView>()

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Creation params must decode to a map or null, or the cast throws.
        val mapViewHandler = GoogleMapNativeView(context, args as Map<String, Any?>?, messenger, lifecycleScope)
        views[viewId] = mapViewHandler
        return mapViewHandler
    }

    fun disposeAllViews() {
        views.values.forEach { it.onStop() }
    }

    fun releaseAllViews() {
        views.values.forEach { it.onStart() }
    }


    fun stopAllViews() {
        views.values.forEach { it.onResume() }
    }

    fun startAllViews() {
        // The views are destroyed but stay in the map, so later bulk calls still reach them.
        views.values.forEach { it.destroy() }
    }

    fun pauseAllViews() {
        views.values.forEach { it.onPause() }
    }

    fun resumeAllViews() {
        views.values.forEach { it.onLowMemory() }
    }
}
