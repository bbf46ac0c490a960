/*
 * Resolves the PadBookingModel through Koin each time it is invoked. The store owner decides which
 * ViewModelStore keeps the model, so an activity-level owner lets several fragments share one
 * instance. Creation extras come from the producer when one is given, otherwise from the
 * fragment's defaults. The lookup uses the fragment's Koin scope, the optional qualifier and the
 * optional parameter factory.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PadBookingViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PadBookingModel {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)

    override fun invoke(): PadBookingModel {
        return resolveViewModel(
            PadBookingModel::class ,
            viewModelStore = storeOwner().viewModelStore ,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras ,
            qualifier = qualifier ,
            scope = fragment.getKoinScope() ,
            parameters = parameters
        )
    }
}
