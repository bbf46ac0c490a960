/*
 * Creates an IntroScheduleViewModel, which takes no constructor dependencies, so nothing is
 * resolved from the Koin scope.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.presentation.intro_schedule.viewmodel.IntroScheduleViewModel

internal val IntroScheduleViewModelFactory: Scope.(ParametersHolder) -> IntroScheduleViewModel = { parametersHolder ->
    IntroScheduleViewModel()
}
