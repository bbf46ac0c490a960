/*
 * Resolves a KYCStatusDetailViewModel through Koin into the ViewModelStore of the owner that
 * the owner function returns; the store keeps the first instance, so later calls with the same owner reuse it.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusDetailViewModel

@OptIn(KoinInternalApi::class)
internal class KycStatusDetailViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: ParametersDefinition?
) : Function0<KYCStatusDetailViewModel> {
    override fun invoke(): KYCStatusDetailViewModel {
        // The owner is read at invoke time, not construction time, so it must be ready when this
        // runs.
        val viewModelStore = this.owner.invoke().viewModelStore
        // Extras from the producer win; a null producer falls back to the fragment's own default
        // creation extras.
        val extras = this.extrasProducer?.invoke()
            ?: this.fragment.defaultViewModelCreationExtras
        // Koin looks the definition up in the fragment's scope, using the given qualifier and
        // parameters.
        val scope = this.fragment.getKoinScope()
        return resolveViewModel(
            KYCStatusDetailViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = this.qualifier,
            scope = scope,
            parameters = this.parameters
        )
    }
}
