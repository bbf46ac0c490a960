/*
 * Builds PresetMessageDeleteUseCase for Koin with the API service repository from the scope, using
 * the same wiring as the edit factory.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.domain.PresetMessageDeleteUseCase

internal object PresetMessageDeleteUseCaseFactory :
    Function2<Scope, ParametersHolder, PresetMessageDeleteUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PresetMessageDeleteUseCase(
        apiServiceRepository = scope.get(),
    )
}
