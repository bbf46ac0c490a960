/*
 * Obtains the GiftCardModel from Koin each time it is called. The store owner supplies the
 * ViewModelStore, so repeated calls against the same store return the instance kept there. If no
 * extras producer is given, the fragment's default creation extras are used instead. Resolution
 * happens in the fragment's Koin scope, honouring the optional qualifier and parameter factory.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel

class GiftCardViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GiftCardModel {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)

    override fun invoke(): GiftCardModel {
        return resolveViewModel(
            GiftCardModel::class,
            viewModelStore = storeOwner().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
