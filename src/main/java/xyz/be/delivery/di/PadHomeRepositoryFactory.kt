/*
 * Koin definition for the home-screen repository, which wires PadHomeRepositoryImpl with three
 * dependencies pulled from the scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.home.data.PadHomeRepository
import xyz.be.delivery.ui.revampv2.home.data.PadHomeRepositoryImpl

internal object PadHomeRepositoryFactory :
    Function2<Scope, ParametersHolder, PadHomeRepository> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): PadHomeRepository = PadHomeRepositoryImpl(
        userRepository = scope.get(),
        store = scope.get(),
        geocodeRepository = scope.get(),
    )
}
