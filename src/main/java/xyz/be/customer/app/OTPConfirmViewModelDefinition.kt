/*
 * Resolves the user and general repositories, the UserManager and a JsonConverter from the scope
 * and passes them to the OTPConfirmViewModel constructor, as a Koin definition.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.user.UserManager
import xyz.be.customer.otpconfirm.OTPConfirmViewModel
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter

object OTPConfirmViewModelDefinition : (Scope, ParametersHolder) -> OTPConfirmViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): OTPConfirmViewModel {

        val beUserRepository: BeUserRepository = scope.get()
        val beGeneralRepository: BeGeneralRepository = scope.get()
        val userManager: UserManager = scope.get()
        val jsonConverter: JsonConverter = scope.get()
        // Arguments follow OTPConfirmViewModel's parameter order, with jsonConverter last, and
        // reordering the lookups above does not change this call.
        return OTPConfirmViewModel(beUserRepository, beGeneralRepository, userManager,jsonConverter)
    }
}
