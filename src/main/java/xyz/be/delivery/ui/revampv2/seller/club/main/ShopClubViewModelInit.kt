/*
 * Resolves a ShopClubViewModel through Koin when invoked, using the owner's ViewModelStore and the
 * fragment's Koin scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Holds the lookup inputs only; nothing is resolved until invoke runs.
 */
class ShopClubViewModelInit(
    private val fragment: Fragment,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val owner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: (Function0<CreationExtras>)?,
    private val parameters: (Function0<org.koin.core.parameter.ParametersHolder>)?,
) : Function0<ShopClubViewModel> {
    /**
     * Owner and extras producer run here, not at construction; with no producer the fragment's
     * default creation extras are used, and parameters pass through still unevaluated.
     */
    override fun invoke(): ShopClubViewModel = resolveViewModel(
        xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubViewModel::class,
        owner().viewModelStore,
        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters,
    )
}
