/*
 * Builds BiometricsSuggestViewModel instances for Koin, each taking the BeGeneralRepository
 * resolved from the scope passed to invoke.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.biometrics.BiometricsSuggestViewModel
import xyz.be.repository.BeGeneralRepository

/**
 * The object holds no state, so one instance can serve every request for this view model.
 */
object BiometricsSuggestViewModelDefinition : (Scope, ParametersHolder) -> BiometricsSuggestViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): BiometricsSuggestViewModel {

        val repository: BeGeneralRepository = scope.get()
        return BiometricsSuggestViewModel(repository)
    }
}
