/*
 * Creates an OpenChatViewModel backed by BeGeneralRepository, which is taken from the scope by
 * type with no qualifier or parameters.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.manage.OpenChatViewModel
import xyz.be.repository.BeGeneralRepository

internal object OpenChatViewModelFactory : Function2<Scope, ParametersHolder, OpenChatViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): OpenChatViewModel {
        return OpenChatViewModel(
            scope.get(BeGeneralRepository::class, null, null),
        )
    }
}
