/*
 * Builds a ShopClubViewModel for Koin from BeGeneralRepository, resolved
 * by type from the calling scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubViewModel
import xyz.be.repository.BeGeneralRepository

internal object ShopClubViewModelDefinition : Function2<Scope, ParametersHolder, ShopClubViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ShopClubViewModel {
        // The arguments are named, so their order here need not follow the constructor's.
        return ShopClubViewModel(
            beGeneralRepository = scope.get<BeGeneralRepository>(),
        )
    }
}
