/*
 * Resolves a TierKYCStatusDetailViewModel through Koin on each invoke, in the fragment's Koin
 * scope and the owner's ViewModelStore.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Stores the lookup inputs only; the fragment supplies the scope and fallback extras, and owner
 * decides which store holds the result.
 */
class TierKycViewModelInit(
    private val fragment: Fragment,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val owner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: (Function0<CreationExtras>)?,
    private val parameters: (Function0<org.koin.core.parameter.ParametersHolder>)?,
) : Function0<xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel> {
    /**
     * Extras come from extrasProducer when it is non-null, otherwise from the fragment's
     * defaultViewModelCreationExtras.
     */
    override fun invoke(): xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel = resolveViewModel(
        xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel::class,
        owner().viewModelStore,
        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters,
    )
}
