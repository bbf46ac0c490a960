/*
 * Builds a GetBeOneEntryPointDataUseCase that wraps the BeGeneralRepository resolved from the
 * scope. Passed parameters are ignored, and resolution fails if the repository has no definition.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.domain.usecase.GetBeOneEntryPointDataUseCase
import xyz.be.repository.BeGeneralRepository

internal val GetBeOneEntryPointDataUseCaseFactory: (Scope, ParametersHolder) -> GetBeOneEntryPointDataUseCase =
    { scope, _ ->
        GetBeOneEntryPointDataUseCase(scope.get<BeGeneralRepository>())
    }
