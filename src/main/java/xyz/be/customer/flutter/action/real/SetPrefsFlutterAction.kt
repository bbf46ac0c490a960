/*
 * Writes one key/value pair sent from Flutter into Prefs and always replies true. The stored type
 * follows the runtime type of the value.
 */
package xyz.be.customer.flutter.action.real

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class SetPrefsFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        // The arguments must be a map holding "key" and "value" entries.
        val data = methodCall.arguments as Map<*, *>

        val value = data.get("value")
        // A non-String key becomes null and is passed on unchanged to Prefs.
        val key = data.get("key") as? String
        setPrefs(value, key, context, methodResult)
    }

    private fun setPrefs(
        value: Any?,
        key: String?,
        context: Context,
        result: MethodChannel.Result
    ) {
        // Only String, Boolean and Int values are written. Any other type, such as a double, a
        // long or null, is skipped without an error.
        when (value) {
            is String -> {
                with(context) {
                    Prefs.create(context).put(key, value)
                }
            }

            is Boolean -> {
                with(context) {
                    Prefs.create(context).put(key, value)
                }
            }

            is Int -> {
                with(context) {
                    Prefs.create(context).put(key, value)
                }
            }
        }
        // true is returned even when no value was written.
        result.success(true)
    }
}
