/*
 * Constructs a BannerViewModelV3 from BeGeneralRepository and ClientInfoFactory resolved from the
 * scope by type. This is a different dependency set from BannerViewModelFactory, which uses
 * ApiServiceRepository instead.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.delivery.ui.main.recent.banner.BannerViewModelV3
import xyz.be.repository.BeGeneralRepository

internal object BannerViewModelV3Factory: Function2<Scope, ParametersHolder, BannerViewModelV3> {
    override fun invoke(scope: Scope, it: ParametersHolder): BannerViewModelV3 {
        return BannerViewModelV3(
            scope.get(BeGeneralRepository::class, null, null),
            scope.get(ClientInfoFactory::class, null, null),
        )
    }
}
