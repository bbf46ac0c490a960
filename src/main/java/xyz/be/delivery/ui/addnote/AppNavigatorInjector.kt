/*
 * Resolves AppNavigator from the given component's Koin scope with the optional qualifier and
 * parameters; each invoke performs its own lookup rather than caching the result.
 */
package xyz.be.delivery.ui.addnote

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppNavigator
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class AppNavigatorInjector(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<AppNavigator> {
    override fun invoke(): AppNavigator {
        return callbacks.getKoinScope().get(AppNavigator::class, qualifier, function)
    }
}
