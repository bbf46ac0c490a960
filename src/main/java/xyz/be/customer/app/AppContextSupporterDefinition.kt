/*
 * Provides BeAppContextSupporter for the AppContextSupporter type, passing it the value of
 * scope.androidApplication() as its context; the declared return type exposes only the interface.
 */
package xyz.be.customer.app

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.AppContextSupporter
import xyz.be.customer.platform.BeAppContextSupporter

internal object AppContextSupporterDefinition : Function2<Scope, ParametersHolder, AppContextSupporter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppContextSupporter =
        BeAppContextSupporter(application = scope.androidApplication())
}
