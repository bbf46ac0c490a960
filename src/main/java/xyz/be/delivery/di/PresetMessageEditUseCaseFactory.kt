/*
 * Builds PresetMessageEditUseCase for Koin and injects the API service repository resolved from
 * the scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.domain.PresetMessageEditUseCase

internal object PresetMessageEditUseCaseFactory :
    Function2<Scope, ParametersHolder, PresetMessageEditUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PresetMessageEditUseCase(
        apiServiceRepository = scope.get(),
    )
}
