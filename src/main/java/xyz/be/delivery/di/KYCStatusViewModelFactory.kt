/*
 * Builds a KYCStatusViewModel for Koin. The first argument comes from the definition registered
 * under the KycRepositoryImpl qualifier, and the second is resolved by type alone.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusViewModel

internal object KYCStatusViewModelFactory : Function2<Scope, ParametersHolder, KYCStatusViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): KYCStatusViewModel {
        return KYCStatusViewModel(scope.get(qualifier = qualifier("KycRepositoryImpl")),scope.get())
    }

}
