/*
 * Supplies a TipForDriverModel through Koin, kept in the activity's ViewModelStore so it outlives
 * configuration changes and is shared by calls with the same qualifier.
 */
package xyz.be.delivery.ui.placing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.core.ui.tipfordriver.TipForDriverModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class TipForDriverViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<TipForDriverModel> {


    override fun invoke(): TipForDriverModel {
        val viewModelStore = activity.viewModelStore
        // Custom extras are used only when the supplier exists and returns non-null; otherwise the
        // activity's defaults are used.
        val creationExtra = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        // Resolution uses the activity's Koin scope, so scoped definitions bound to it apply.
        val scope = activity.getKoinScope()
        return resolveViewModel(
            TipForDriverModel::class,
            viewModelStore = viewModelStore,
            extras = creationExtra,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
