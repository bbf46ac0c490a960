/*
 * Resolves PadHomeViewModel through Koin, using the activity's ViewModelStore and Koin scope. This
 * is the same home view model instance the schedule receiver handlers reach, as long as they use
 * this store.
 */
package xyz.be.delivery

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class PadHomeViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val function: (() -> CreationExtras?)?,
    private val function1: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The creation extras prefer the result of function, and a null function or a null result
        // falls back to the activity defaults. The qualifier and function1 are passed to Koin
        // unchanged.
        return resolveViewModel(
            PadHomeViewModel::class,
            activity.viewModelStore,
            extras = function?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = function1
        )
    }
}
