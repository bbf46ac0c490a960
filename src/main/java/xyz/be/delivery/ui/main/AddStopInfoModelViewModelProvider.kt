/*
 * Obtains an AddStopInfoModel via Koin, keeping it in the store of the owner returned by
 * storeOwnerProvider. Creation extras fall back to the fragment's defaults when no provider is
 * given, and Koin injects dependencies from the fragment's scope.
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
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoModel

class AddStopInfoModelViewModelProvider(private val fragment: Fragment,private val qualifier: Qualifier?,private val storeOwnerProvider: () -> ViewModelStoreOwner,private val extrasProvider: (() -> CreationExtras)?,private val parameters: (() -> ParametersHolder)?) : () -> ViewModel {
  @OptIn(org.koin.core.annotation.KoinInternalApi::class)
  override fun invoke(): ViewModel {
        // The owner is fetched on each invoke, so an activity owner lets several fragments share
        // one instance.
        val storeOwner = storeOwnerProvider()
    return resolveViewModel(AddStopInfoModel::class, storeOwner.viewModelStore, null, extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier,   fragment.getKoinScope(), parameters)
  }
}
