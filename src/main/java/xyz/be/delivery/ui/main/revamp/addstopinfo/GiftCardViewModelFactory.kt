/*
 * Produces the GiftCardModel view model through Koin each time it is invoked. The store comes from
 * the owner supplier, the creation extras from the optional producer, and the dependencies from
 * the fragment's Koin scope.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel

class GiftCardViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override operator fun invoke(): ViewModel {
        // owner is called on every invoke, so the model lives in whatever store that supplier
        // returns at that moment.
        val viewModelStore = owner().viewModelStore
        // When no producer is given, the fragment's default creation extras are used instead.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The qualifier keys the entry, so an existing instance in the store is returned and only
        // a missing one is built.
        return resolveViewModel(
            vmClass = GiftCardModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
