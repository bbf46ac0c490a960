/*
 * Builds a SellerClubCreateViewModel for Koin. Its only dependency, BeGeneralRepository, is
 * resolved by type from the calling scope, and Koin throws if no definition for it is loaded.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.seller.club.create.SellerClubCreateViewModel
import xyz.be.repository.BeGeneralRepository

internal object SellerClubCreateViewModelDefinition : Function2<Scope, ParametersHolder, SellerClubCreateViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SellerClubCreateViewModel {
        return SellerClubCreateViewModel(
            repository = scope.get<BeGeneralRepository>()
        )
    }
}
