/*
 * Resolves ConfirmBookingViewModel through Koin in the view model store of the owner returned by
 * owner. Fragments that supply the same owner therefore share one instance, and the owner is
 * looked up at each invoke.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_booking.fragment

import org.koin.core.annotation.KoinInternalApi

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel

class SharedConfirmBookingViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
): Function0<ConfirmBookingViewModel> {
    override fun invoke(): ConfirmBookingViewModel = resolveViewModel(
        ConfirmBookingViewModel::class,
        owner().viewModelStore,
        extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters
    )
}
