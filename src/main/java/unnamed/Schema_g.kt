/*
 * Shapes the replies sent back over a Flutter channel. A success is a one-element list. A failure
 * is a three-element list of code, message and details. Below them, the call feature's messages
 * between the host and the Dart call UI: CallNotification, BeCallHostApi (Dart to host) and
 * BeCallFlutterApi (host to Dart), over message channels with their own codec.
 */
package unnamed

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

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

/** The deep link, title and text of a local notification that Dart asks the host to show. */
data class CallNotification(
    val deeplink: String,
    val title: String,
    val content: String
) {
    companion object {
        fun fromList(list: List<Any?>): CallNotification {
            return CallNotification(list[0] as String, list[1] as String, list[2] as String)
        }
    }

    fun toList(): List<Any?> {
        return listOf(deeplink, title, content)
    }
}

/** Standard codec plus CallNotification, written as type 128 followed by its field list. */
private object BeCallPigeonCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            128.toByte() -> (readValue(buffer) as? List<Any?>)?.let { CallNotification.fromList(it) }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is CallNotification) {
            stream.write(128)
            writeValue(stream, value.toList())
        } else {
            super.writeValue(stream, value)
        }
    }
}

/**
 * Calls that the Dart call UI makes on the host. setUp installs one message channel per method on
 * a messenger: each decodes the argument list, calls the api and replies with wrapResultAsList,
 * or with wrapErrorAsList when the call fails. A null api removes the handlers.
 */
interface BeCallHostApi {
    fun showLocalNotification(notification: CallNotification, callback: (Result<Boolean>) -> Unit)
    fun playSound(soundName: String, isLoop: Boolean, callback: (Result<String>) -> Unit)
    fun stopSound(soundName: String, callback: (Result<String>) -> Unit)
    fun stopAllSound(callback: (Result<String>) -> Unit)
    fun hasPermission(callback: (Result<Boolean>) -> Unit)
    fun requestPermission(callback: (Result<Boolean>) -> Unit)
    fun onStopRingtone(callback: (Result<String>) -> Unit)
    fun stopRingtone(callback: (Result<String>) -> Unit)
    fun isInForeground(): Boolean
    fun onCallStarted(): Boolean
    fun onCallEnded(): Boolean
    fun onCloseCallScreen(thankText: String): Boolean
    fun log(message: String)

    companion object {
        val codec: MessageCodec<Any?> by lazy { BeCallPigeonCodec }

        fun setUp(binaryMessenger: BinaryMessenger, api: BeCallHostApi?) {
            handle(binaryMessenger, "showLocalNotification", api) { args, reply ->
                api!!.showLocalNotification(args[0] as CallNotification, replyWith(reply))
            }
            handle(binaryMessenger, "playSound", api) { args, reply ->
                api!!.playSound(args[0] as String, args[1] as Boolean, replyWith(reply))
            }
            handle(binaryMessenger, "stopSound", api) { args, reply ->
                api!!.stopSound(args[0] as String, replyWith(reply))
            }
            handle(binaryMessenger, "stopAllSound", api) { _, reply -> api!!.stopAllSound(replyWith(reply)) }
            handle(binaryMessenger, "hasPermission", api) { _, reply -> api!!.hasPermission(replyWith(reply)) }
            handle(binaryMessenger, "requestPermission", api) { _, reply -> api!!.requestPermission(replyWith(reply)) }
            handle(binaryMessenger, "onStopRingtone", api) { _, reply -> api!!.onStopRingtone(replyWith(reply)) }
            handle(binaryMessenger, "stopRingtone", api) { _, reply -> api!!.stopRingtone(replyWith(reply)) }
            handle(binaryMessenger, "isInForeground", api) { _, reply -> replySync(reply) { api!!.isInForeground() } }
            handle(binaryMessenger, "onCallStarted", api) { _, reply -> replySync(reply) { api!!.onCallStarted() } }
            handle(binaryMessenger, "onCallEnded", api) { _, reply -> replySync(reply) { api!!.onCallEnded() } }
            handle(binaryMessenger, "onCloseCallScreen", api) { args, reply ->
                replySync(reply) { api!!.onCloseCallScreen(args[0] as String) }
            }
            handle(binaryMessenger, "log", api) { args, reply -> replySync(reply) { api!!.log(args[0] as String); null } }
        }

        private fun handle(
            binaryMessenger: BinaryMessenger,
            method: String,
            api: BeCallHostApi?,
            body: (List<Any?>, BasicMessageChannel.Reply<Any?>) -> Unit
        ) {
            val channel = BasicMessageChannel<Any?>(
                binaryMessenger, "dev.flutter.pigeon.be_call.BeCallHostApi.$method", codec
            )
            if (api == null) {
                channel.setMessageHandler(null)
                return
            }
            channel.setMessageHandler { message, reply ->
                val args = (message as? List<Any?>) ?: emptyList()
                try {
                    body(args, reply)
                } catch (exception: Throwable) {
                    reply.reply(wrapErrorAsList(exception))
                }
            }
        }

        private fun <T> replyWith(reply: BasicMessageChannel.Reply<Any?>): (Result<T>) -> Unit = { result ->
            val error = result.exceptionOrNull()
            reply.reply(if (error != null) wrapErrorAsList(error) else wrapResultAsList(result.getOrNull()))
        }

        private fun replySync(reply: BasicMessageChannel.Reply<Any?>, call: () -> Any?) {
            reply.reply(wrapResultAsList(call()))
        }
    }
}

/** Calls that the host makes on the Dart call UI. */
class BeCallFlutterApi(private val binaryMessenger: BinaryMessenger) {
    fun onUserEndCall(reasonArg: String, callback: (Result<Unit>) -> Unit) {
        val channelName = "dev.flutter.pigeon.be_call.BeCallFlutterApi.onUserEndCall"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, BeCallHostApi.codec)
        channel.send(listOf(reasonArg)) { reply ->
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String?, reply[2])))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                // No handler answered on this channel.
                callback(Result.failure(channelConnectionError(channelName)))
            }
        }
    }
}
