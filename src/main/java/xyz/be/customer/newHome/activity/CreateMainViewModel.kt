/*
 * Defers obtaining the main view model until invoked, then fetches it through Koin's view model
 * helper using the activity's store, scope and creation extras, so the store decides whether an
 * existing instance comes back.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.activity

import org.koin.core.annotation.KoinInternalApi
import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Creates [MainViewModel] in the activity's store, falling back to its default creation extras. */
@PublishedApi
internal class CreateMainViewModel(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> MainViewModel {
    override fun invoke(): MainViewModel {
        // The activity's store ties the model to the activity, so repeat calls and configuration
        // changes reuse the same instance.
        val viewModelStore = activity.viewModelStore
        // A supplied extras provider replaces the activity's defaults entirely rather than merging
        // with them.
        val extras =
            extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        // The activity's Koin scope supplies the model's own dependencies.
        val scope = activity.getKoinScope()
        return resolveViewModel(
            MainViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
