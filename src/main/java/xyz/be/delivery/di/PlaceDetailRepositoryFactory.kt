/*
 * Creates the place-detail repository from a Koin scope and returns it as
 * DefaultPlaceDetailRepository, the type that callers resolve.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultPlaceDetailRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.PlaceDetailRepository

internal object PlaceDetailRepositoryFactory :
    Function2<Scope, ParametersHolder, DefaultPlaceDetailRepository> {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): DefaultPlaceDetailRepository = PlaceDetailRepository(
        generalRepository = scope.get(),
    )
}
