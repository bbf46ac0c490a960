/*
 * Creates a TierKYCStatusDetailViewModel in the given Koin scope from two named repository
 * definitions.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel

internal object TierKYCStatusDetailViewModelFactory : Function2<Scope, ParametersHolder, TierKYCStatusDetailViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TierKYCStatusDetailViewModel {
        // Both arguments use named qualifiers, so each one resolves to its own registration. If
        // either name has no definition in the scope, Koin throws during this call.
        return TierKYCStatusDetailViewModel(scope.get(qualifier = qualifier("TierKycRepositoryImpl")),
                scope.get(qualifier = qualifier("KycRepositoryImpl")))
    }

}
