/*
 * Handles a Flutter call by reading the order and delivery ids from the first map in the argument
 * list and, when both parse as numbers, showing EditTksNoteScreen through the container fragment's
 * child fragment manager. The call never replies through methodResult.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.BeFlutterFragment
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.delivery.ui.main.revamp.giftcard.screen.EditTksNoteScreen

class OpenTksGiftFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        if (container !is BeFlutterFragment) {
            return
        }

        val argumentGift = methodCall.arguments as ArrayList<Map<String, Any>>

        val deliveryId = argumentGift[0]["delivery_id"] as? String
        val orderId = argumentGift[0]["order_id"] as? String

        // listOfNotNull drops any id that fails to parse, so a size of 2 means both parsed, with
        // ids[0] the order id and ids[1] the delivery id. For example, order "12" and delivery "x"
        // give [12], and nothing is shown.
        val ids = listOfNotNull(orderId?.toLongOrNull(), deliveryId?.toLongOrNull())
        val fm = container.childFragmentManager

        if (ids.size == 2) {
            EditTksNoteScreen.newInstance(ids[0], ids[1]).show(fm, "send-tks-note")
        }
    }
}
