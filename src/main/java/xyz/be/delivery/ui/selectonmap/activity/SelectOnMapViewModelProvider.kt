/*
 * Supplies SelectOnMapViewModel through Koin's ViewModel resolution, backed by the activity's
 * ViewModelStore so repeated lookups for that store yield the stored instance instead of a new
 * one.
 */
package xyz.be.delivery.ui.selectonmap.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.selectonmap.viewmodel.SelectOnMapViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class SelectOnMapViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<SelectOnMapViewModel>(0), Function0<SelectOnMapViewModel> {
    override fun invoke(): SelectOnMapViewModel {
        // The store is read at invoke time, and ComponentActivity throws if it is not yet attached
        // to its application, so invoke only once the activity is created.
        val store = activity.viewModelStore
        // Custom extras win when the provider returns non-null; a missing provider or one
        // returning null both fall back to the activity's default creation extras.
        val extras = this.extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        return resolveViewModel(
            SelectOnMapViewModel::class,
            store,
            null,
            extras,
            this.qualifier,
            activity.getKoinScope(),
            this.parameters
        )
    }
}
