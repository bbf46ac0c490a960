/*
 * Answers Flutter's actionGetUserConfiguration with the user's configuration as the server sent it
 * at sign-in (the JSON text kept in the user-config store; empty when signed out).
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.store.UserConfigDataStore

class GetUserConfigFlutterAction : FlutterAction, KoinComponent {

    private val userConfigDataStore: UserConfigDataStore by inject()

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        userConfigDataStore.load()
        methodResult.success(userConfigDataStore.content)
    }
}
