/*
 * Supplies Koin with a ClientInfoFactory backed by BeClientInfoFactory and the application
 * context.
 */
package xyz.be.customer.app

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.MyApplication
import xyz.be.data.remote.ClientInfoFactory

internal object ClientInfoFactoryDefinition : Function2<Scope, ParametersHolder, ClientInfoFactory> {
    override fun invoke(scope: Scope, it: ParametersHolder): ClientInfoFactory {
        // The cast throws ClassCastException unless the Android context is MyApplication.
        return BeClientInfoFactory(scope.androidContext() as MyApplication)
    }
}
