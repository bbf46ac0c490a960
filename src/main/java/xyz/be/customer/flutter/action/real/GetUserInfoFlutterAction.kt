/*
 * Answers Flutter's actionGetUserInfo with the signed-in user's data: the same fields that
 * FlutterMainChannel pushes when a container starts (access token, location, app version, user id,
 * email, phone, name, image, city and support number).
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.common.AppEnvironment
import xyz.be.customer.Data
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.data.remote.ClientInfoFactory

class GetUserInfoFlutterAction : FlutterAction, KoinComponent {

    private val clientInfoFactory: ClientInfoFactory by inject()

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val clientInfo = clientInfoFactory.create()
        val args = LinkedHashMap<String, Any?>().apply {
            this["access_token"] = clientInfo.accessToken
            this["latitude"] = clientInfo.userLatitude.toString()
            this["longitude"] = clientInfo.userLongitude.toString()
            this["app_version"] = AppEnvironment.appVersionCode.toString()
            this["version"] = AppEnvironment.appVersionName
            this["customer_package_name"] = AppEnvironment.appPackageName
            Data.getUserData()?.run {
                this@apply["user_id"] = userId ?: ""
                this@apply["user_email"] = userEmail ?: ""
                this@apply["phone_no"] = phoneNo ?: ""
                this@apply["user_name"] = userName ?: ""
                this@apply["user_image"] = userImage ?: ""
                this@apply["customer_city"] = cityId.toString()
                this@apply["support_number"] = customerSupportNumber ?: ""
            }
        }
        methodResult.success(args)
    }
}
