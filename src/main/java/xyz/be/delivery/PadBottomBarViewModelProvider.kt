/*
 * Resolves PadBottomBarViewModel with Koin, keyed to the activity's ViewModelStore and created
 * inside the activity's Koin scope. Repeat calls therefore share whatever instance the store
 * already holds.
 */
package xyz.be.delivery

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import xyz.be.delivery.ui.main.revamp.bottombar.PadBottomBarViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class PadBottomBarViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val function: (() -> CreationExtras?)?,
    private val function1: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The extras fall back to defaultViewModelCreationExtras whenever function is absent or
        // yields null. The qualifier selects among Koin definitions, and function1 supplies the
        // constructor parameters.
        return resolveViewModel(
            PadBottomBarViewModel::class,
            activity.viewModelStore,
            extras = function?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = function1
        )
    }
}
