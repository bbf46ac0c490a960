/*
 * Resolves the AddStopInfoModel view model through Koin into the ViewModelStore of the owner
 * returned by the owner function, so repeated calls with that owner get back the stored instance.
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

@OptIn(KoinInternalApi::class)
internal class AddStopInfoModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: ParametersDefinition?
) : Function0<AddStopInfoModel> {
    override fun invoke(): AddStopInfoModel {
        // The owner is asked for its store on every invoke, so it must be available at that point.
        val viewModelStore = this.owner.invoke().viewModelStore
        // When no producer is given, the fragment's default creation extras are used instead.
        val extras = this.extrasProducer?.invoke()
            ?: this.fragment.defaultViewModelCreationExtras
        // The fragment's Koin scope supplies the definition; qualifier and parameters go through
        // as given.
        val scope = this.fragment.getKoinScope()
        return resolveViewModel(
            AddStopInfoModel::class,
            viewModelStore,
            extras = extras,
            qualifier = this.qualifier,
            scope = scope,
            parameters = this.parameters
        )
    }
}
