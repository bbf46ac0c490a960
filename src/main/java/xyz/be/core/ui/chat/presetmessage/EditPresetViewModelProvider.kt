/*
 * Resolves EditPresetMessageModel through Koin's resolveViewModel, storing it in the
 * ViewModelStore of whatever owner the supplied function returns. The owner therefore decides the
 * model's lifetime and sharing, while extras and parameters are forwarded on each call.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class EditPresetViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extras: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<EditPresetMessageModel> {
    /**
     * Passes a null key, falls back to the fragment's default CreationExtras when no extras
     * function is given, and uses the fragment's Koin scope.
     */
    override fun invoke(): EditPresetMessageModel =
        resolveViewModel(
            EditPresetMessageModel::class,
            owner().viewModelStore,
            null,
            extras?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )

}
