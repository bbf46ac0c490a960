/*
 * Supplies the bottom-bar tab manager, a PadTabRepositoryImpl built from the saved address label
 * and returned as PadTabManager.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.bottombar.PadTabManager
import xyz.be.delivery.ui.main.revamp.bottombar.PadTabRepositoryImpl

internal object PadTabManagerFactory : Function2<Scope, ParametersHolder, PadTabManager> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): PadTabManager = PadTabRepositoryImpl(
        savedAddressLabel = scope.get(),
    )
}
