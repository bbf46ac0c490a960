/*
 * Answers a Flutter call for one Firebase Remote Config value. The first map in the argument list
 * supplies "key" and "type", and the type string picks which FirebaseRemoteConfig accessor reads
 * the key.
 */
package xyz.be.customer.flutter.action.real

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class GetRemoteConfigFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val entities = methodCall.arguments as ArrayList<Map<*, *>>
        val key = entities[0]["key"] as? String
        val type = entities[0]["type"] as? String
        if (key != null && key.isNotEmpty()) {
            // Any type other than "string", "double", "int" or "bool", including a missing one,
            // falls to the else branch. No reply is sent for a null or empty key.
            val value = when (type) {
                "string" -> FirebaseRemoteConfig.getInstance().getString(key)
                "double" -> FirebaseRemoteConfig.getInstance().getDouble(key)
                "int" -> FirebaseRemoteConfig.getInstance().getLong(key)
                "bool" -> FirebaseRemoteConfig.getInstance().getBoolean(key)
                else -> FirebaseRemoteConfig.getInstance().getValue(key).asString()
            }
            methodResult.success(value)
        }

    }

}
