/*
 * Assembles a ProfileViewModel from two repositories, the core UserRepository and a
 * GetBeOneEntryPointDataUseCase, all resolved from the scope that Koin hands to invoke.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.UserRepository
import xyz.be.customer.newHome.fragment.ProfileViewModel
import xyz.be.domain.usecase.GetBeOneEntryPointDataUseCase
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository

object ProfileViewModelDefinition : (Scope, ParametersHolder) -> ProfileViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileViewModel {

        val generalRepository: BeGeneralRepository = scope.get()
        val beUserRepository: BeUserRepository = scope.get()
        val userRepository: UserRepository = scope.get()
        // The use case is resolved the same way as the repositories, so it needs its own Koin
        // definition reachable from this scope, or this lookup fails.
        val getBeOneEntryPointDataUseCase: GetBeOneEntryPointDataUseCase = scope.get()
        return ProfileViewModel(generalRepository, beUserRepository, userRepository, getBeOneEntryPointDataUseCase)
    }
}
