/*
 * Builds a CKycViewModel from ApiServiceRepository, DeliverySharedPref and an Android
 * ContentResolver, all resolved from the scope by type. The ContentResolver needs a definition of
 * its own, as Koin does not supply platform objects by itself.
 */
package xyz.be.delivery.di

import android.content.ContentResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.verify.ekyc.mainflow.CKycViewModel

internal object CKycViewModelFactory : Function2<Scope, ParametersHolder, CKycViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): CKycViewModel {
        return CKycViewModel(
            scope.get(ApiServiceRepository::class, null, null),
            scope.get(DeliverySharedPref::class, null, null),
            scope.get(ContentResolver::class, null, null),
        )
    }
}
