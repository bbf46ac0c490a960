/*
 * Builds a BeFarSelectionViewModel for Koin from the BeGeneralRepository resolved in the calling
 * scope.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.newHome.fragment.BeFarSelectionViewModel
import xyz.be.repository.BeGeneralRepository

object BeFarSelectionViewModelDefinition : (Scope, ParametersHolder) -> BeFarSelectionViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BeFarSelectionViewModel {

        // The declared type selects the definition, and a missing binding makes Koin throw here.
        val beGeneralRepository: BeGeneralRepository = scope.get()
        return BeFarSelectionViewModel(beGeneralRepository)
    }
}
