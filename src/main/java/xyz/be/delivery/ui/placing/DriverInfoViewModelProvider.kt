/*
 * Supplies a DriverInfoModel through Koin, stored in the activity's ViewModelStore so it survives
 * configuration changes and repeated calls return the same instance.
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
internal class DriverInfoViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<DriverInfoModel> {


    override fun invoke(): DriverInfoModel {
        val viewModelStore = activity.viewModelStore
        // The extras supplier may be absent or may return null; either way the activity's default
        // creation extras are used instead.
        val creationExtra = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            DriverInfoModel::class,
            viewModelStore = viewModelStore,
            extras = creationExtra,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
