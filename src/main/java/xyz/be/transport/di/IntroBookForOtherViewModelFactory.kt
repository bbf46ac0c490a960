/*
 * Creates an IntroBookForOtherViewModel from the Koin scope. Its beRideShareRepository parameter
 * is filled with the BeGeneralRepository binding, so that is the type that must be registered.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.presentation.intro_book_for_other.viewmodel.IntroBookForOtherViewModel

internal val IntroBookForOtherViewModelFactory: Scope.(ParametersHolder) -> IntroBookForOtherViewModel = { parametersHolder ->
    IntroBookForOtherViewModel(
        generalRepository = get<BeGeneralRepository>(),
    )
}
