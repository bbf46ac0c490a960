/*
 * Shows a snack-bar-style toast from a Flutter map argument. doAction only checks that the
 * argument is a map, then passes it with the container context to actionShowBeSnackBar. That
 * method picks the head icon and background colour from "type" and builds the toast with a close
 * icon and equal side margins.
 */
package xyz.be.customer.flutter.action.real

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.core.ui.widget.createToastCore
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class ShowSnackBarFlutterAction : FlutterAction {
    private fun actionShowBeSnackBar(context: Context, arg: Map<*, *>) {
        val type = arg["type"]
        val title = arg["title"] as? String
        // The string template accepts any value type, so a numeric message is shown as its text.
        val message = arg["message"]?.let { "$it" } ?: ""
        val subType = arg["subType"]
        // The dp_16 dimension in pixels, truncated to Int, is used for both the start and end
        // margins.
        val margin = context.resources.getDimension(R.dimen.dp_16).toInt()
        // This default stays for any type not matched below, while such a type gets the
        // charge-fail background. For example, "info" gives the coupon icon on pad_bg_charge_fail.
        var icon = R.drawable.c_ic_coupon_vector_pad
        if (type == "general" || type == "success") icon = R.drawable.c_ic_coupon_vector_pad
        else if (type == "warning") icon = R.drawable.ic_pad_warning
        else if (type == "failure") icon = R.drawable.ic_charge_fail_status

        val bgColor = if (type == "general") R.color.pad_alert_success
        else if (type == "success") R.color.pad_alert_success
        else if (type == "warning") R.color.pad_alert_invalid
        else R.color.pad_bg_charge_fail

        val builder = context.createToastCore()
        // Keeps the builder's current gravity and changes only the offsets, to x 0 and y 200.
        builder.setGravity(builder.gravity, 0, 200)
        val toast = builder.setMessage(message).setBackgroundColor(bgColor)
            .setCloseIcon(R.drawable.ic_remove_recipient).setMarginStart(margin)
            .setMarginEnd(margin)
        // The "tip" subtype always uses the tipping head icon, whatever "type" says. The message
        // was already set on the builder above.
        if (subType == "tip") {
            toast.setTitle(title)
                .setHeadIcon(R.drawable.ic_color_tippings).show()
        } else {
            toast.setTitle(title).setMessage(message)
                .setHeadIcon(icon).show()
        }
    }

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // Non-map arguments end the call silently, and neither path replies to methodResult.
        val arg = methodCall.arguments as? Map<*, *>
            ?: return
        actionShowBeSnackBar(container.hostContext, arg)
    }
}
