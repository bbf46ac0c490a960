/*
 * Turns the Flutter list of selected transport promotions into TransportSelectPromotionInfo and
 * publishes it through AppEventContracts. It then closes the screen unless that screen is
 * MainActivity. Every path publishes exactly one event, and any exception publishes an empty list.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyTransportSelectPromotion
import xyz.be.core.TransportSelectPromotionInfo
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.newHome.activity.MainActivity

class SelectTransPromotionFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        try {
            // Null arguments throw at this point, and the catch below turns that into an empty
            // selection.
            val arrList = methodCall.arguments<List<Map<String, Any?>>>()!!
            // With an empty list the activity is finished unless it is MainActivity, like the
            // other paths.
            if (arrList.isEmpty()) {
                val info = TransportSelectPromotionInfo(emptyList())
                AppEventCenter.notifyTransportSelectPromotion(info)
                if (container.hostContext !is MainActivity) {
                    (container.hostContext as? Activity)?.finish()
                }
                return
            }
            // Missing or wrongly typed fields fall back to 0, an empty title and 0. For example, a
            // map with id 5 and title "A" becomes Promotion(5, "A", 0).
            val promotions = arrList.map { map ->
                val id = map["id"] as? Int ?: 0
                val title = map["title"] as? String ?: ""
                val type = map["type"] as? Int ?: 0
                TransportSelectPromotionInfo.Promotion(
                    id = id,
                    title = title,
                    type = type,
                )
            }
            val info = TransportSelectPromotionInfo(promotions)
            AppEventCenter.notifyTransportSelectPromotion(info)
            // MainActivity stays open because it hosts the Flutter view rather than a pushed
            // screen.
            if (container.hostContext !is MainActivity) {
                (container.hostContext as? Activity)?.finish()
            }
        } catch (e: Exception) {
            // Any failure, such as a bad cast, still notifies listeners with an empty list, so
            // they are never left waiting.
            val info = TransportSelectPromotionInfo(emptyList())
            AppEventCenter.notifyTransportSelectPromotion(info)
            if (container.hostContext !is MainActivity) {
                (container.hostContext as? Activity)?.finish()
            }
        }
    }
}
