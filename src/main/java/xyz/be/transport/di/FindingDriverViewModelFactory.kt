/*
 * Builds a FindingDriverViewModel from both BeGeneralRepository and BeUserRepository and from the
 * reject-BeNow, cancel-request and multiple-bounce use cases, all resolved from the Koin scope. It
 * asks for RejectBeNowUseCase just as FareViewModelFactory does; whether both view models get the
 * same instance depends on how that use case is registered.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.transport.domain.usecase.CancelRequestUseCase
import xyz.be.transport.domain.usecase.RejectBeNowUseCase
import xyz.be.transport.domain.usecase.SubmitMultipleBounceUseCase
import xyz.be.transport.presentation.confirm_booking.viewmodel.FindingDriverViewModel

internal object FindingDriverViewModelFactory : Function2<Scope, ParametersHolder, FindingDriverViewModel> {
    /**
     * Each get runs in argument order, and any unresolvable type aborts construction before the
     * view model exists.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): FindingDriverViewModel = FindingDriverViewModel(
        generalRepository = scope.get<BeGeneralRepository>(),
        userRepository = scope.get<BeUserRepository>(),
        rejectBeNowUseCase = scope.get<RejectBeNowUseCase>(),
        cancelRequestUseCase = scope.get<CancelRequestUseCase>(),
        submitMultipleBounceUseCase = scope.get<SubmitMultipleBounceUseCase>(),
    )
}
