/*
 * Starts an outgoing free call to a driver from a map that Flutter sends. Nothing happens without
 * an engagement_id. Every other field that is missing or not a String becomes an empty string, and
 * so does a missing service_type.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.be_call.BeCallParticipant
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.delivery.util.freeCall.FreeCallUtils

class MakeFreeCallFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        // Unlike the list form other actions read, the arguments here must be a single map, or the
        // cast throws.
        val arguments = methodCall.arguments as Map<*, *>
        val engagementId = arguments["engagement_id"] as? String
        val serviceType = arguments["service_type"] as? String

        if (engagementId != null) {

            val driverId = arguments["driver_id"] as? String ?: ""
            val driverName = arguments["driver_name"] as? String ?: ""
            val driverAvatar = arguments["driver_avatar"] as? String ?: ""
            val driverPhone = arguments["driver_phone"] as? String ?: ""

            // isDriver is fixed to true, so the partner on this call is always the driver side.
            val driver = BeCallParticipant(
                id = driverId,
                isDriver = true,
                name = driverName,
                avatar = driverAvatar,
                phone = driverPhone
            )

            FreeCallUtils.startOutgoingCall(
                peer = driver,
                engagementId = engagementId,
                serviceType = serviceType ?: ""
            )
        }
    }
}
