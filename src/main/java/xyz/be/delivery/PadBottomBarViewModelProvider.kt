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
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The extras fall back to defaultViewModelCreationExtras whenever extrasProducer is absent or
        // yields null. The qualifier selects among Koin definitions, and parameters supply the
        // constructor parameters.
        return resolveViewModel(
            PadBottomBarViewModel::class,
            activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
