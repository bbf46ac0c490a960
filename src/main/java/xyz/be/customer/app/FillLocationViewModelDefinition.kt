/*
 * Creates a FillLocationViewModel from the BeGeneralRepository and the GetDirectionGuideUseCase,
 * both looked up in the scope Koin passes to invoke.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.new_search.fill_location.FillLocationViewModel
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.domain.usecase.GetDirectionGuideUseCase

object FillLocationViewModelDefinition : (Scope, ParametersHolder) -> FillLocationViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): FillLocationViewModel {

        val genRepository:BeGeneralRepository = scope.get()
        // The use case is resolved from the same scope as the repository, so a definition for it
        // must also be resolvable from that scope.
        val getDirectionGuideUseCase:GetDirectionGuideUseCase = scope.get()
        return FillLocationViewModel(genRepository,getDirectionGuideUseCase)
    }
}
