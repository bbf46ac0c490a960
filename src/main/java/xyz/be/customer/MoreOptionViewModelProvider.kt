/*
 * Resolves MoreOptionViewModel through the activity's ViewModelStore, so every invoke during that
 * store's life yields the same instance.
 */
package xyz.be.customer

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the [MoreOptionViewModel] for the activity through Koin. */
class MoreOptionViewModelProvider(private val activity: ComponentActivity, private val qualifier: Qualifier?,private val extrasProducer: (() -> CreationExtras?)?, private val parameters: ParametersDefinition?) :
    () -> MoreOptionViewModel {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): MoreOptionViewModel {
        // With a null key the entry is found by class alone; a missing producer or a null result
        // falls back to the activity's default creation extras.
        return resolveViewModel(
            MoreOptionViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }

}
