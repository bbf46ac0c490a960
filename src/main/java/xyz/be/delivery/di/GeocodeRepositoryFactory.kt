/*
 * Koin definition that constructs a new GeocodeRepositoryReal on every invocation and exposes it
 * only through the GeocodeRepository type.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.location.search.data.GeocodeRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.GeocodeRepositoryReal

internal object GeocodeRepositoryFactory : Function2<Scope, ParametersHolder, GeocodeRepository> {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GeocodeRepository =
        GeocodeRepositoryReal(
            generalRepository = scope.get(),
        )
}
