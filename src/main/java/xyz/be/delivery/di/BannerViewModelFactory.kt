/*
 * Supplies a BannerViewModel built on ApiServiceRepository, taken from the calling scope by type;
 * the lookup throws if that type is unregistered.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.delivery.ui.main.recent.banner.BannerViewModel

internal object BannerViewModelFactory: Function2<Scope, ParametersHolder, BannerViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): BannerViewModel {
        return BannerViewModel(
            scope.get(ApiServiceRepository::class, null, null),
        )
    }
}
