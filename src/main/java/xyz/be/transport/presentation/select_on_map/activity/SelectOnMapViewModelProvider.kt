/*
 * Resolves the SelectOnMapViewModel for an activity through Koin and keeps it in the activity's
 * ViewModelStore, so repeated calls there return the stored instance. Creation extras come from
 * the optional supplier and fall back to the activity's defaults. The qualifier, the activity's
 * Koin scope and the parameter supplier go straight to Koin.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.select_on_map.activity

import org.koin.core.annotation.KoinInternalApi

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.transport.presentation.select_on_map.viewmodel.SelectOnMapViewModel

class SelectOnMapViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModelStore = activity.viewModelStore
        // With no supplier, the activity's default extras are used, which include its saved-state
        // owner and intent arguments.
        val extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        return resolveViewModel(
            SelectOnMapViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            activity.getKoinScope(),
            parameters,
        )
    }
}
