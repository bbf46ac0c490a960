/*
 * Koin definition that creates the CustomInterceptor from the Koin Android context cast to
 * MyApplication; if that context is any other type, the cast throws ClassCastException.
 */
package xyz.be.customer.app

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.MyApplication
import xyz.be.customer.utils.CustomInterceptor

internal object CustomInterceptorDefinition : (Scope, ParametersHolder) -> CustomInterceptor {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CustomInterceptor = CustomInterceptor(scope.androidContext() as MyApplication)
}
