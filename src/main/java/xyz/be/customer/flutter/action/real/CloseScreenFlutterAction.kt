/*
 * Finishes the host Activity of the Flutter screen, using a slide animation unless the screen was
 * opened for the "tip" route.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class CloseScreenFlutterAction: FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        if (context is Activity) {
            // The route key is read from the Activity's launch intent before finish().
            val routeKey = context.intent.getStringExtra("route_key")
            context.finish()
            // The tip route closes with no animation (0, 0); every other route uses left_in and
            // left_out.
            if (routeKey == "tip") {
                context.overridePendingTransition(0, 0)
            } else {
                context.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
    }

}
