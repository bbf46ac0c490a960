/*
 * Replies to a Flutter call with the provider's last known coordinates as a latitude and longitude
 * map, without requesting a fresh fix.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.utils.extype.BeLocation

class GetCurrentUserLocationFlutterAction : FlutterAction, KoinComponent {
    private val appLocationProvider by inject<AppLocationProvider>()

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // With no stored location the reply is latitude 0.0 and longitude 0.0 rather than null, so
        // Flutter always receives two numbers.
        val location = appLocationProvider.getLastLocation() ?: BeLocation(0.0, 0.0)

        val data = hashMapOf<String, Any?>(
            Pair("latitude", location.latitude),
            Pair("longitude", location.longitude)
        )
        methodResult.success(data)
    }
}
