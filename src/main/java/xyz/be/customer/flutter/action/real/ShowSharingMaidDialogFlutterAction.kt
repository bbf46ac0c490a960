/*
 * Turns a Flutter request into a sharing-maid dialog model and publishes it through
 * AppEventContracts on the shared AppEventCenter instance, so display is left to whatever listens
 * there. The Flutter call gets no reply.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyBeCleanSharingMaidDialog
import xyz.be.core.BeCleanSharingMaidDialogModel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class ShowSharingMaidDialogFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // Each field is read from the first list element with a safe cast, so a missing or
        // differently typed value becomes null in the model instead of throwing; a maidId decoded
        // as any type other than Int is also null.
        val arg = methodCall.arguments as ArrayList<Map<String, *>>
        AppEventCenter.notifyBeCleanSharingMaidDialog(BeCleanSharingMaidDialogModel(
                title = arg[0]["title"] as? String,
                subTitle = arg[0]["subTitle"] as? String,
                sharingLink = arg[0]["sharingLink"] as? String,
                maidId = arg[0]["maidId"] as? Int,
                shareButtonContent = arg[0]["shareButtonContent"] as? String,
                cancelButtonContent = arg[0]["cancelButtonContent"] as? String
            )
        )
    }
}
