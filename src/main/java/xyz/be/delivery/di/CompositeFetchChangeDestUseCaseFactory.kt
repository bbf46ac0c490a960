/*
 * Constructs CompositeFetchChangeDestUseCase for Koin by combining an API service repository and a
 * location use case resolved from the scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.home.CompositeFetchChangeDestUseCase

internal object CompositeFetchChangeDestUseCaseFactory :
    Function2<Scope, ParametersHolder, CompositeFetchChangeDestUseCase> {

    /**
     * The return type is inferred from the constructor call, so this definition yields the
     * concrete use case class.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = CompositeFetchChangeDestUseCase(
        apiServiceRepository = scope.get(),
        locationUseCase = scope.get(),
    )
}
