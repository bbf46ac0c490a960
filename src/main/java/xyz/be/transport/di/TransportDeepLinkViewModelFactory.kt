/*
 * Creates a TransportDeepLinkViewModel from the enclosing Koin scope by resolving the general and
 * user repositories by type. Each invocation builds a new view model and fails if either
 * repository has no definition.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.transport.presentation.deep_link.viewmodel.TransportDeepLinkViewModel

internal val TransportDeepLinkViewModelFactory: Scope.(ParametersHolder) -> TransportDeepLinkViewModel = { parametersHolder ->
    TransportDeepLinkViewModel(
        generalRepository = get<BeGeneralRepository>(),
        userRepository = get<BeUserRepository>(),
    )
}
