/*
 * Resolves a KYCStatusViewModel through Koin into the ViewModelStore of the supplied owner, with
 * dependencies drawn from the fragment's Koin scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusViewModel

internal class KycStatusViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<KYCStatusViewModel?> {
    override fun invoke(): KYCStatusViewModel {
        // The owner is looked up only when this runs, and a missing producer or null extras fall
        // back to the fragment defaults. Reuse of an existing instance in that store comes from
        // passing a null key.
        return resolveViewModel(
            KYCStatusViewModel::class,
            storeOwner().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }

}
