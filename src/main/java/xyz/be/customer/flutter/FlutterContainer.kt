/*
 * Host contract supplying a Flutter engine and context, registering result receivers by integer
 * code, and releasing them.
 */
package xyz.be.customer.flutter

import android.content.Context
import io.flutter.embedding.engine.FlutterEngine

interface FlutterContainer {

    val flutterEngine2: FlutterEngine

    val context2: Context

    fun registerResultReceiver(code: Int, resultReceiver: FlutterResultReceiver)

    fun release()
}
