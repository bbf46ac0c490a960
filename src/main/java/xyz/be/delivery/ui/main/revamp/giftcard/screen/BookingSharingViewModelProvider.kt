/*
 * Resolves the BookingSharing view model through Koin each time it is invoked, so it can back a
 * lazy producer. The store comes from the owner producer, the extras from the extras producer or
 * else the fragment's defaults, and the Koin scope from the fragment. The qualifier and the
 * parameters are passed through unchanged.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing

class BookingSharingViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val ownerProducer: Function0<ViewModelStoreOwner>, private val extrasProducer: Function0<CreationExtras>?, private val parametersProducer: ParametersDefinition?) : Function0<BookingSharing> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): BookingSharing {
        val viewModelStore = ownerProducer.invoke().viewModelStore
        // The fragment's defaultViewModelCreationExtras are used only when no extras producer was
        // given.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(BookingSharing::class, viewModelStore, extras = extras, qualifier = qualifier, scope = scope, parameters = parametersProducer)
    }
}
