/*
 * Resolves PADConfigModel through Koin against the activity's ViewModelStore and Koin scope. Once
 * created, the model lives in that store, and later calls reuse it rather than building another.
 */
package xyz.be.delivery

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.padconfig.PADConfigModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class PADConfigModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Extras use extrasProducer's result when there is one. Otherwise, for example when extrasProducer
        // returns null, the activity's default creation extras are used. The qualifier and
        // parameters go straight to Koin.
        return resolveViewModel(
            PADConfigModel::class,
            activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
