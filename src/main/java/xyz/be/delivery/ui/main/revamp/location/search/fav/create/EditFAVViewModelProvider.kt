/*
 * Resolves EditFAVViewModel through Koin from whatever ViewModelStore the store producer yields at
 * call time. The chosen owner therefore decides which screens share one instance.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class EditFAVViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<EditFAVViewModel> {
    /**
     * Supplied extras take priority over the fragment's defaults, and the qualifier and parameters
     * pass straight through to Koin.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke() =
        resolveViewModel(
            EditFAVViewModel::class,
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
