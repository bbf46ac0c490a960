/*
 * Returns a PreTipViewModel created by Koin and held in the supplied owner's view model store. It
 * uses the given extras or the fragment's defaults, and resolves constructor dependencies from the
 * fragment's Koin scope with the optional qualifier.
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
import xyz.be.core.ui.pretip.PreTipViewModel

class PreTipViewModelProvider(private val fragment: Fragment,private val qualifier: Qualifier?,private val storeOwnerProvider: () -> ViewModelStoreOwner,private val extrasProvider: (() -> CreationExtras)?,private val parameters: (() -> ParametersHolder)?) : () -> ViewModel {
  @OptIn(org.koin.core.annotation.KoinInternalApi::class)
  override fun invoke(): ViewModel {
        val storeOwner = storeOwnerProvider()
    // Parameters are only used when the instance is first created; later calls on the same store
    // return it unchanged.
    return resolveViewModel(PreTipViewModel::class, storeOwner.viewModelStore, null, extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier,   fragment.getKoinScope(), parameters)
  }
}
