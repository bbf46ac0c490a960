/*
 * Produces a PriceInfoViewModel whose single dependency, ApiServiceRepository, comes from the
 * scope by type without a qualifier or parameters.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.delivery.ui.dialog.priceinfo.PriceInfoViewModel

internal object PriceInfoViewModelFactory : Function2<Scope, ParametersHolder, PriceInfoViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): PriceInfoViewModel {
        return PriceInfoViewModel(
            scope.get(ApiServiceRepository::class, null, null),
        )
    }
}
