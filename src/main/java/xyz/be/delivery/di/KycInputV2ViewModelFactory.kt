/*
 * Constructs a KycInputV2ViewModel from ApiServiceRepository and BeGeneralRepository resolved by
 * type. The argument order has to match the constructor, and a missing definition makes Koin
 * throw.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.delivery.ui.verify.ekyc.verify.KycInputV2ViewModel
import xyz.be.repository.BeGeneralRepository

internal object KycInputV2ViewModelFactory : Function2<Scope, ParametersHolder, KycInputV2ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): KycInputV2ViewModel {
        return KycInputV2ViewModel(
            scope.get(ApiServiceRepository::class, null, null),
            scope.get(BeGeneralRepository::class, null, null),
        )
    }
}
