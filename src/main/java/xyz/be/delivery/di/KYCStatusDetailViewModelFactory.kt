/*
 * Creates a KYCStatusDetailViewModel in the given Koin scope. The first argument comes from the
 * definition named by the KycRepositoryImpl qualifier, and the second is resolved by its parameter
 * type.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusDetailViewModel

internal object KYCStatusDetailViewModelFactory : Function2<Scope, ParametersHolder, KYCStatusDetailViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): KYCStatusDetailViewModel {
        return KYCStatusDetailViewModel(scope.get(qualifier = qualifier("KycRepositoryImpl")),scope.get())
    }

}
