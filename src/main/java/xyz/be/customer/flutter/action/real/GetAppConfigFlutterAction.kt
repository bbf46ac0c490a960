/*
 * Answers a Flutter method call with a flat map of app and device identifiers. The values are read
 * synchronously from UserManager, AppEnvironment, Utils and Build, and returned in one success
 * call.
 */
package xyz.be.customer.flutter.action.real

import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.common.AppEnvironment
import xyz.be.core.user.UserManager
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.utils.Utils

class GetAppConfigFlutterAction : FlutterAction, KoinComponent {
    /**
     * Resolved lazily from Koin on first access, so a UserManager binding must exist before
     * doAction runs.
     */
    private val userManager by inject<UserManager>()

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // Numeric codes are converted to strings before sending, and is_vd is always the string
        // "false", not a boolean. device_id and unique_device_id both carry the same deviceUuid
        // value.
        val data = hashMapOf<String, Any?>(
            Pair("device_token", userManager.deviceToken),
            Pair("ad_id", AppEnvironment.advertisingId),
            Pair("device_id", AppEnvironment.deviceUuid),
            Pair("unique_device_id", AppEnvironment.deviceUuid),
            Pair("version", AppEnvironment.appVersionName),
            Pair("app_version", AppEnvironment.appVersionCode.toString()),
            Pair("customer_package_name", AppEnvironment.appPackageName),
            Pair("ip_address", Utils.getLocalIpAddress()),
            Pair("device_model", Build.MODEL),
            Pair("is_vd", "false"),
            Pair("os_version", AppEnvironment.osCode.toString()),
        )
        methodResult.success(data)
    }
}
