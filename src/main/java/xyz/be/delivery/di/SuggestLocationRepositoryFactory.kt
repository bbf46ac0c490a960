/*
 * Builds the suggest-location repository for Koin, resolving its single dependency from the
 * calling scope each time the definition runs.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultSuggestLocationRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.SuggestLocationRepository

/**
 * The declared result is DefaultSuggestLocationRepository, so lookups of that type receive
 * whatever SuggestLocationRepository returns.
 */
internal object SuggestLocationRepositoryFactory :
    Function2<Scope, ParametersHolder, DefaultSuggestLocationRepository> {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): DefaultSuggestLocationRepository = SuggestLocationRepository(
        generalRepository = scope.get(),
    )
}
