/*
 * Handles a Flutter call asking for an AppsFlyer invite link. It reads a type, a data map and an
 * optional force-deeplink flag from the call arguments, picks the OneLink template and parameters
 * by type, then asks AppsFlyer to generate the link. The type-specific parameters are held in a
 * block so they are added only after the force-deeplink flag. Generation starts only when a known
 * type produced that block, and the link is sent back to Flutter on the main scope.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.appsflyer.CreateOneLinkHttpTask
import com.appsflyer.share.ShareInviteHelper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.platform.concurrency.launchOnMainScope
import xyz.be.customer.utils.DialogPopup

class CreateOneLinkFlutterAction : FlutterAction, KoinComponent {

    private val appScope: AppCoroutineScope by inject()

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        // Both the link generator and the error dialog need an Activity, so any other context ends
        // the call here.
        val activity = container.hostContext as? Activity ?: return
        @Suppress("UNCHECKED_CAST") val rawSpec = methodCall.arguments as Map<*, *>
        val type = rawSpec["type"] as? String
        val data = rawSpec["data"] as? Map<*, *>
        val forceDeeplink = rawSpec["af_force_deeplink"] as? Boolean
        if (!TextUtils.isEmpty(type) && data != null) {
            val linkGenerator = ShareInviteHelper.generateInviteUrl(activity)
            var linkBlock: (() -> Unit)? = null
            // The type is known to be non-empty here, so the !! cannot throw; matching ignores
            // case, so "Referral" takes the referral branch, and any other type leaves linkBlock
            // null.
            when (type!!.lowercase()) {
                "referral" -> {
                    val code = data["code"] as? String
                    // An app value other than customer or driver keeps whatever OneLink template
                    // was already set on the shared AppsFlyer instance.
                    when (((data["app"] as? String)?.lowercase())) {
                        "customer" -> AppsFlyerLib.getInstance().setAppInviteOneLink("YOUR_CUSTOMER_ONELINK_ID")
                        "driver" -> AppsFlyerLib.getInstance().setAppInviteOneLink("YOUR_DRIVER_ONELINK_ID")
                    }
                    // Without a non-empty code no block is set, so no link is generated for this
                    // referral.
                    if (!TextUtils.isEmpty(code)) {
                        linkBlock = { linkGenerator.addParameter("referral_code", code) }
                    }
                }
                "deep_link" -> {
                    AppsFlyerLib.getInstance().setAppInviteOneLink("YOUR_DEEP_LINK_ONELINK_ID")
                    val fields = mutableMapOf<String, String>()
                    // Entries with a null key or value are dropped and the rest are stringified,
                    // so {"id": 5} becomes {"id": "5"}.
                    for ((key, value) in data) {
                        if (key != null && value != null)
                            fields[key.toString()] = value.toString()
                    }
                    linkBlock = { linkGenerator.addParameters(fields) }
                }
            }
            if (linkBlock != null) {
                // A missing flag counts as true; only an explicit false sends "false".
                if (forceDeeplink == null || forceDeeplink == true)
                    linkGenerator.addParameter("af_force_deeplink", "true")
                else
                    linkGenerator.addParameter("af_force_deeplink", "false")
                // Runs after the flag is set, so the type-specific parameters are added last.
                linkBlock.invoke()
                linkGenerator.generateLink(activity, object : CreateOneLinkHttpTask.ResponseListener {
                    override fun onResponse(link: String) {
                        // A Flutter channel result is answered on the main thread, so the reply
                        // goes through the app scope, and exceptions thrown while replying are
                        // swallowed.
                        appScope.launchOnMainScope {
                            try {
                                methodResult.success(link)
                            } catch (_: Exception) {
                            }
                        }
                    }

                    override fun onResponseError(error: String) {
                        appScope.launchOnMainScope {
                            try {
                                methodResult.error("link_error", error, null)
                            } catch (_: Exception) {
                            }
                            DialogPopup.showMessageDialog(activity, error)
                        }
                    }
                })
            } else {
                methodResult.error("invalid_arguments", "Unknown type or missing referral code", null)
            }
        } else {
            methodResult.error("invalid_arguments", "Missing type or data", null)
        }
    }
}
