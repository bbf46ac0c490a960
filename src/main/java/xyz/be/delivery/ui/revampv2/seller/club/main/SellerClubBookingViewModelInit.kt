/*
 * Resolves a SellerClubBookingViewModel through Koin when invoked, reading the ViewModelStore from
 * owner and the scope from the fragment.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import xyz.be.delivery.ui.revampv2.home.SellerClubBookingViewModel

/**
 * All inputs are kept as given; qualifier and parameters go to Koin unchanged, and parameters
 * stays an unevaluated lambda.
 */
class SellerClubBookingViewModelInit(
    private val fragment: Fragment,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val owner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: (Function0<CreationExtras>)?,
    private val parameters: (Function0<org.koin.core.parameter.ParametersHolder>)?,
) : Function0<SellerClubBookingViewModel> {
    /**
     * owner() and extrasProducer run on every invoke, so they are read when the view model is
     * requested, not when this object is built.
     */
    override fun invoke(): SellerClubBookingViewModel = resolveViewModel(
        xyz.be.delivery.ui.revampv2.home.SellerClubBookingViewModel::class,
        owner().viewModelStore,
        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters,
    )
}
