/*
 * Builds a SelectOnMapViewModel for Koin from BeGeneralRepository and UserRepository, each
 * resolved by type from the scope passed to invoke.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.UserRepository
import xyz.be.delivery.ui.selectonmap.viewmodel.SelectOnMapViewModel
import xyz.be.repository.BeGeneralRepository

internal object SelectOnMapViewModelDefinition :
    Function2<Scope, ParametersHolder, SelectOnMapViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SelectOnMapViewModel {
        // If either lookup has no matching definition, Koin throws before the view model is
        // constructed.
        return SelectOnMapViewModel(
            repository = scope.get<BeGeneralRepository>(),
            userRepository = scope.get<UserRepository>(),
        )
    }
}
