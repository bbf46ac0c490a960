/*
 * Shapes the replies sent back over a Flutter channel. A success is a one-element list. A failure
 * is a three-element list of code, message and details.
 */
package unnamed

import android.util.Log

/** Builds the error reported when a channel cannot be reached. */
private fun createConnectionError(channelName: String): FlutterError {
    // The details field is an empty string, not null.
    return FlutterError(
        "channel-error", "Unable to establish connection on channel: '$channelName'.", ""
    )
}

fun channelConnectionError(channelName: String): FlutterError {
    return createConnectionError(channelName)
}

fun wrapErrorAsList(e: Throwable): List<Any?> {
    return createErrorList(e)
}

fun wrapResultAsList(o: Any?): List<Any?> {
    return createResultList(o)
}

/** Wraps an error as a list of code, message and details. */
private fun createErrorList(exception: Throwable): List<Any?> {
    // A FlutterError keeps its own fields. Any other throwable uses its simple class name as the
    // code and its toString as the message, with the cause and full stack trace as details.
    return when (exception) {
        is FlutterError ->
            listOf(exception.code, exception.message, exception.details)
        else ->
            listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
            )
    }
}

private fun createResultList(result: Any?): List<Any?> {
    return listOf(result)
}
