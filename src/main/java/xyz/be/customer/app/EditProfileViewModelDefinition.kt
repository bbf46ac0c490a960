/*
 * Builds an EditProfileViewModel for Koin from the UserManager, both Be repositories and the core
 * UserRepository, each resolved from the scope given to invoke.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.user.UserManager
import xyz.be.customer.presentation.editProfile.EditProfileViewModel
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository

object EditProfileViewModelDefinition : (Scope, ParametersHolder) -> EditProfileViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): EditProfileViewModel {

        // All four lookups run before construction, so a missing binding for any one of them stops
        // the view model from being created.
        val userManager: UserManager = scope.get()
        val beUserRepository: BeUserRepository = scope.get()
        val beGeneralRepository: BeGeneralRepository = scope.get()
        val userRepository: UserRepository = scope.get()

        return EditProfileViewModel(
                userManager,
                beUserRepository,
                beGeneralRepository,
                userRepository
        )
    }

}
