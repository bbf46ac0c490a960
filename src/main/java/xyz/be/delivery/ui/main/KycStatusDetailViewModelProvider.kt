/*
 * Gets a KYCStatusDetailViewModel from Koin, stored in the view model store of the owner the
 * provider yields. Extras come from extrasProvider when supplied or the fragment's defaults, while
 * the qualifier and parameters pass straight to Koin.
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
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusDetailViewModel

class KycStatusDetailViewModelProvider(private val fragment: Fragment,private val qualifier: Qualifier?,private val storeOwnerProvider: () -> ViewModelStoreOwner,private val extrasProvider: (() -> CreationExtras)?,private val parameters: (() -> ParametersHolder)?) : () -> ViewModel {
  @OptIn(org.koin.core.annotation.KoinInternalApi::class)
  override fun invoke(): ViewModel {
        val storeOwner = storeOwnerProvider()
    // The default key is used, so the same store keeps returning one instance for repeated calls
    // with it.
    return resolveViewModel(KYCStatusDetailViewModel::class, storeOwner.viewModelStore, null, extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier,   fragment.getKoinScope(), parameters)
  }
}
