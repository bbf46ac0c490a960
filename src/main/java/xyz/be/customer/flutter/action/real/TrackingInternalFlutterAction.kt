/*
 * Forwards an internal tracking event sent from Flutter to the injected InternalTracker,
 * converting the level number and turning the extra data into strings, then always replies to
 * Flutter with a null success.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.tracking.InternalTracker
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.tracking.toTrackLevel
import xyz.be.customer.v3.utils.ifAllNonNull3

class TrackingInternalFlutterAction : FlutterAction, KoinComponent {
    private val internalTracker: InternalTracker by inject()

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // The arguments must be a map; any other type makes this cast throw before a reply is
        // sent.
        val params = methodCall.arguments as Map<*, *>
        val eventName = params["event_name"] as? String
        val levelInt = params["level"] as? Int
        val extraData = params["extra_data"] as? Map<*, *>
        // Both keys and values of the extra data become strings, so {"n": 3, "x": null} is logged
        // as {"n": "3", "x": "null"}, and a missing extra_data logs an empty map.
        ifAllNonNull3(eventName, levelInt, internalTracker) { event, level, tracker ->
            tracker.logEvent(
                event,
                (extraData?.entries?.associate { it.key.toString() to it.value.toString() }
                    ?: emptyMap()),
                level.toTrackLevel()
            )
        }
        methodResult.success(null)
    }
}
