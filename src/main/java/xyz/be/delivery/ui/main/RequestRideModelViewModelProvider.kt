/*
 * Builds or fetches a RequestRideModel through Koin, scoped to the store of whichever owner the
 * supplied provider returns. Extras come from the given provider or else the fragment's own
 * defaults, and dependencies resolve from the fragment's Koin scope.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RequestRideModelViewModelProvider(private val fragment: Fragment,private val qualifier: Qualifier?,private val storeOwnerProvider: () -> ViewModelStoreOwner,private val extrasProvider: (() -> CreationExtras)?,private val parameters: (() -> ParametersHolder)?) : () -> ViewModel {
  @OptIn(org.koin.core.annotation.KoinInternalApi::class)
  override fun invoke(): ViewModel {
        val storeOwner = storeOwnerProvider()
    // No explicit key is passed, so repeated calls on the same store return the stored instance
    // instead of a new one.
    return resolveViewModel(RequestRideModel::class, storeOwner.viewModelStore, null, extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier,   fragment.getKoinScope(), parameters)
  }
}
