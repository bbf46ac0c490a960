/*
 * Koin definition that hands out the AppsFlyer SDK's shared instance from getInstance rather than
 * building a new one.
 */
package xyz.be.customer.app

import com.appsflyer.AppsFlyerLib
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppsFlyerDefinition : (Scope, ParametersHolder) -> AppsFlyerLib {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppsFlyerLib = AppsFlyerLib.getInstance()
}
