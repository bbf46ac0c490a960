/*
 * Creates the favourite-posting manager for Koin, giving BePostFavManager an API repository, an
 * app-wide coroutine scope and shared preferences, all resolved from the scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.BePostFavManager
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.PostFavManager

internal object PostFavManagerFactory : Function2<Scope, ParametersHolder, PostFavManager> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): PostFavManager = BePostFavManager(
        apiServiceRepository = scope.get(),
        scope = scope.get(),
        sharedPref = scope.get(),
    )
}
