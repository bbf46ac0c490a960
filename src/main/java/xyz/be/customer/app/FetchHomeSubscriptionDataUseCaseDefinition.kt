/*
 * Builds a FetchHomeSubscriptionDataUseCase for Koin from the BeGeneralRepository in the resolving
 * scope, so that repository must be defined in the same graph; each invoke creates a new instance.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.domain.usecase.FetchHomeSubscriptionDataUseCase
import xyz.be.repository.BeGeneralRepository

internal object FetchHomeSubscriptionDataUseCaseDefinition :
    Function2<Scope, ParametersHolder, FetchHomeSubscriptionDataUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FetchHomeSubscriptionDataUseCase {
        return FetchHomeSubscriptionDataUseCase(
            repository = scope.get<BeGeneralRepository>()
        )
    }

}
