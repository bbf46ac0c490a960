/*
 * Opens GiftCardActivity from a Flutter call. It builds a GiftAttributesV2 with a ThemeV2 from the
 * first map in the argument list and passes the sender, phone and ids alongside it. The activity
 * is started from the container's context, and methodResult is never answered.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.core.util.longOrZero
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.delivery.ui.main.revamp.giftcard.screen.GiftCardActivity
import xyz.be.model.remote.response.GiftAttributesV2
import xyz.be.model.remote.response.ThemeV2

class OpenViewGiftFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext

        val argumentGift = methodCall.arguments as ArrayList<Map<String, Any>>

        val senderName = argumentGift[0]["sender_name"] as? String
        val phone = argumentGift[0]["phone"] as? String
        val anonymous = argumentGift[0]["anonymous"] as? Boolean
        val message = argumentGift[0]["note"] as? String
        val colorbg = argumentGift[0]["colorbg"] as? String
        val imageHeader = argumentGift[0]["image_header"] as? String
        val deliveryId = argumentGift[0]["delivery_id"] as? String
        val orderId = argumentGift[0]["order_id"] as? String
        // Absent or non-Boolean values count as false, because only an explicit true passes the
        // check at the createIntent call.
        val shouldSendThankYou = argumentGift[0]["should_show_send_thankyou"] as? Boolean


        val gift = GiftAttributesV2(
            isAnonymous = anonymous,
            note = message,
            theme = ThemeV2(cardFullImage = imageHeader, colorCode = colorbg))
        // Ids arrive as strings, so a missing or non-numeric id reaches longOrZero as null. Name
        // and phone default to empty strings.
        context.startActivity(
            GiftCardActivity.createIntent(context, gift,
                senderName ?: "",
                phone ?: "",
                orderId?.toLongOrNull().longOrZero(),
                deliveryId?.toLongOrNull().longOrZero(),
                shouldSendThankYou == true))
    }
}
