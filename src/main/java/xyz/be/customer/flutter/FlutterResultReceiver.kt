/*
 * Base for handlers that take a result value and answer the Flutter call they hold.
 */
package xyz.be.customer.flutter

import io.flutter.plugin.common.MethodChannel

abstract class FlutterResultReceiver(protected val channelResult: MethodChannel.Result) {
  abstract fun onResult(data: Any?)
}
