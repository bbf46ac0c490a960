/*
 * Looks up one shared preference for Flutter. doAction unpacks key and value from the call's
 * argument map. getPrefs then uses the runtime type of value both as the default and to choose
 * which typed Prefs getter to call.
 */
package xyz.be.customer.flutter.action.real

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class GetPrefsFlutterAction : FlutterAction {
    /**
     * A null or blank key answers null. For example, key "theme" with value true calls
     * getBoolean("theme", true). Any other default type, such as a Double or a null value, answers
     * an empty string.
     */
    private fun getPrefs(
        value: Any?,
        key: String?,
        context: Context,
        result: MethodChannel.Result
    ) {
        key?.trim()
            ?.let {
                if (it.isEmpty()) {
                    result.success(null)
                } else {
                    when (value) {
                        is String -> {
                            result.success(Prefs.create(context).getString(key, value))
                        }

                        is Boolean -> {
                            result.success(Prefs.create(context).getBoolean(key, value))
                        }

                        is Int -> {
                            result.success(Prefs.create(context).getInt(key, value))
                        }

                        else -> {
                            result.success("")
                        }
                    }
                }
            }
            ?: kotlin.run {
                result.success(null)
            }
    }

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        // The arguments must be a map, or this cast throws. A key that is not a string becomes
        // null through the safe cast.
        val map = methodCall.arguments as Map<*, *>
        val value = map["value"]
        val key = map["key"] as? String
        getPrefs(value, key, context, methodResult)
    }
}
