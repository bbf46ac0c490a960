/*
 * Builds an OpenChatViewModel through Koin each time it is invoked. It passes the activity's
 * ViewModelStore and Koin scope, together with the qualifier and the parameter supplier it was
 * given, to resolveViewModel.
 */
package xyz.be.delivery.ui.placing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.delivery.ui.manage.OpenChatViewModel
import org.koin.core.annotation.KoinInternalApi

/** Resolves [OpenChatViewModel] through Koin for [PlaceOrderActivity]. */
@OptIn(KoinInternalApi::class)
internal class PlaceOrderOpenChatViewModelFactory(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> OpenChatViewModel {
    /**
     * Extras come from extrasProvider when it is set and returns non-null; otherwise the
     * activity's default creation extras are used. The null key argument leaves the store key for
     * Koin to derive.
     */
    override fun invoke(): OpenChatViewModel =
        resolveViewModel(
            OpenChatViewModel::class,
            activity.viewModelStore,
            null,
            extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters,
        )
}
