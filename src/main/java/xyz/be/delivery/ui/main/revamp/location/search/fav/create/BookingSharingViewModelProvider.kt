/*
 * Lazily gets the BookingSharing ViewModel through Koin: each call asks the store producer for its
 * ViewModelStore and resolves the ViewModel there. Repeated calls against the same store therefore
 * return the same instance.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing

class BookingSharingViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<BookingSharing> {
    /**
     * Caller extras win over the fragment's default creation extras. The null key selects the
     * default store key, and the fragment's Koin scope supplies the dependencies.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke() =
        resolveViewModel(
            BookingSharing::class,
            storeProducer().viewModelStore,
            null,
            (
                extrasProducer
                    ?.invoke() ?: fragment.defaultViewModelCreationExtras
                ),
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
}
