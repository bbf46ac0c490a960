/*
 * Builds a SignupFormViewModel for Koin by resolving its five collaborators from the scope it is
 * given and passing them to the constructor.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.user.UserManager
import xyz.be.customer.presentation.login.signform.SignupFormViewModel
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter

object SignupFormViewModelDefinition : (Scope, ParametersHolder) -> SignupFormViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): SignupFormViewModel {

        // Each scope.get() resolves by the declared local type, so the annotation picks the
        // definition, and a type with no registration makes Koin throw here.
        val generalRepository: UserRepository = scope.get()
        val beUserRepository: BeUserRepository = scope.get()
        val beGeneralRepository: BeGeneralRepository = scope.get()
        val jsonConverter: JsonConverter = scope.get()
        val userManager: UserManager = scope.get()

        return SignupFormViewModel(
                generalRepository,
                beUserRepository,
                beGeneralRepository,
                jsonConverter,
                userManager
        )
    }

}
