/*
 * Provides PADConfigModel on demand by asking Koin to create or retrieve it in the activity's view
 * model store, with an optional qualifier, parameters and creation extras.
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
import xyz.be.delivery.ui.padconfig.PADConfigModel

/** Creates [PADConfigModel] in the activity's store, falling back to its default creation extras. */
@PublishedApi
internal class CreatePadConfigModel(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> PADConfigModel {
    override fun invoke(): PADConfigModel {
        val viewModelStore = activity.viewModelStore
        // The provider runs only when present and its result wins; activity defaults apply only
        // when no provider was given.
        val extras =
            extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // Parameters matter only when the model is first created, because a model already held in
        // the store is returned as is.
        return resolveViewModel(
            PADConfigModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
