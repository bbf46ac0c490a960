/*
 * Gives the confirm pick-up activity a Koin-backed way to get its view model, tied to the
 * activity's view model store.
 */
package xyz.be.transport.presentation.confirm_pick_up.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.transport.presentation.confirm_pick_up.viewmodel.ConfirmPickUpViewModel

/**
 * Resolves the [ConfirmPickUpViewModel] in this activity's view model store from its Koin scope,
 * falling back to the activity's default creation extras when none are produced.
 */
@OptIn(KoinInternalApi::class)
internal fun ComponentActivity.confirmPickUpActivityViewModelFactory(
    qualifier: Qualifier? = null,
    extrasProducer: (() -> CreationExtras?)? = null,
    parameters: (() -> ParametersHolder)? = null,
): ConfirmPickUpViewModel {
    // Because the store belongs to the activity, repeated calls get the same instance for as long
    // as that store lives, including across configuration changes.
    val viewModelStore = viewModelStore
    val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
    // The null argument is the key, and the activity's own Koin scope supplies the definition.
    return resolveViewModel(ConfirmPickUpViewModel::class, viewModelStore, null, extras, qualifier, getKoinScope(), parameters)
}
