/*
 * Koin definition for SocialLinkPhoneViewModel, constructed with the auth repository, the user
 * repository and the user manager, each fetched from the scope by its declared parameter type when
 * the view model is resolved.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.presentation.login.linkphone.SocialLinkPhoneViewModel

internal object SocialLinkPhoneViewModelDefinition: (Scope, ParametersHolder) -> SocialLinkPhoneViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SocialLinkPhoneViewModel = SocialLinkPhoneViewModel(
        beUserRepository = scope.get(),
        userRepository = scope.get(),
        userManager = scope.get(),
    )
}
