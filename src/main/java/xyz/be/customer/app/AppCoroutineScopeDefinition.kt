/*
 * Supplies AppCoroutineScope to Koin by casting the object that scope.androidContext() returns.
 */
package xyz.be.customer.app

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.concurrency.AppCoroutineScope

/**
 * The cast is unchecked until runtime, so resolution throws ClassCastException if that object does
 * not implement AppCoroutineScope.
 */
internal object AppCoroutineScopeDefinition : Function2<Scope, ParametersHolder, AppCoroutineScope> {
    // The context registered with Koin is expected to implement AppCoroutineScope.
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppCoroutineScope = scope.androidContext() as AppCoroutineScope
}
