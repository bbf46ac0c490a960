/*
 * Answers Flutter's actionGetUserInfo with the signed-in user's data, as FlutterMainChannel builds
 * it when a container starts.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.FlutterMainChannel
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.data.remote.ClientInfoFactory

class GetUserInfoFlutterAction : FlutterAction, KoinComponent {

    /**
     * The factory is resolved from Koin on first use, not when the action is built.
     */
    private val clientInfoFactory: ClientInfoFactory by inject()

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        // A new client info is made from the factory for every request, and nothing is kept
        // between calls. The reply is always sent as success.
        methodResult.success(FlutterMainChannel.userInfoArgs(clientInfoFactory.create()))
    }
}
