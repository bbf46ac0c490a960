/*
 * Signs the user out through the injected UserManager when Flutter reports an expired access
 * token; the arguments are not read and nothing is sent back on the method result.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.user.UserManager
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class AccessTokenExpiredFlutterAction : FlutterAction, KoinComponent {

    private val userManager: UserManager by inject()

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        userManager.signOut()
    }
}
