/*
 * Turns a Dart error sent over the method channel into a FlutterError and records it as a
 * non-fatal exception in Firebase Crashlytics. actionRecordError builds the message and custom
 * keys. It then replaces the exception's stack trace with frames that generateStackTraceElement
 * builds from the Dart frame maps, logs any extra information and replies success. Any failure
 * while reading arguments or recording is sent back to Flutter as an error with code
 * firebase_crashlytics.
 */
package xyz.be.customer.flutter.action.real

import androidx.annotation.Keep
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.utils.Logger

/**
 * Flutter action to handle error reporting
 */
class RecordErrorFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        actionRecordError(methodCall, methodResult)
    }

    @Suppress("UNCHECKED_CAST")
    private fun actionRecordError(
        methodCall: MethodCall,
        result: MethodChannel.Result
    ) {
        val arguments = methodCall.arguments as Map<*, *>

        try {
            val crashlytics = FirebaseCrashlytics.getInstance()

            // Extract error data
            val exception = requireNotNull(arguments["exception"]) as String
            val reason = arguments["reason"] as String?
            val information = requireNotNull(arguments["information"]) as String

            // Create exception with formatted message
            val enhancedException = if (reason != null) {
                crashlytics.setCustomKey("flutter_error_reason", "thrown $reason")
                // With exception "StateError" and reason "while building", the message becomes
                // "StateError. Error thrown while building."
                FlutterError("$exception. Error thrown $reason.")
            } else {
                FlutterError(exception)
            }

            crashlytics.setCustomKey("flutter_error_exception", exception)

            // Build stack trace elements
            val traceElements = ArrayList<StackTraceElement>()
            // A missing exception, information or stackTraceElements entry throws from
            // requireNotNull, and the catch below turns that into a channel error.
            val stackTraceElements = requireNotNull(arguments["stackTraceElements"]) as List<Map<String, String>>

            for (element in stackTraceElements) {
                generateStackTraceElement(element)?.let { traceElements.add(it) }
            }

            // After this replacement, the recorded frames are the Dart ones rather than this
            // Kotlin call site.
            enhancedException.stackTrace = traceElements.toTypedArray()

            // Log information
            if (information.isNotEmpty()) {
                crashlytics.log(information)
            }

            // Record the error
            crashlytics.recordException(enhancedException)

            result.success(null)
        } catch (e: Exception) {
            result.error(
                "firebase_crashlytics",
                e.message ?: "An unknown error occurred",
                null
            )
            Logger.log("FlutterChannelHelper", "actionRecordError: ${e.message} ${e.stackTrace}")
        }
    }

    private fun generateStackTraceElement(errorElement: Map<String, String>): StackTraceElement? {
        try {
            val fileName = errorElement["file"]
            val lineNumber = errorElement["line"]
            val className = errorElement["class"] ?: ""
            val methodName = errorElement["method"]

            return StackTraceElement(
                className,
                methodName,
                fileName,
                lineNumber?.toInt() ?: 0
            )
        } catch (e: Exception) {
            Logger.log("FlutterChannelHelper", "Unable to generate stack trace element from Dart error.")
            return null
        }
    }

    @Keep
    class FlutterError(message: String) : Exception(message)
}
