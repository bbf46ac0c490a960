/*
 * Resolves a FindingModel through Koin into the activity's ViewModelStore, so one instance per
 * store and qualifier is kept across repeated calls.
 */
package xyz.be.delivery.ui.placing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class FindingViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<FindingModel> {


    override fun invoke(): FindingModel {
        val viewModelStore = activity.viewModelStore
        // The supplied extras take priority; when the supplier is null or yields null, the
        // activity defaults fill in.
        val creationExtra = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            FindingModel::class,
            viewModelStore = viewModelStore,
            extras = creationExtra,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
