/*
 * Builds a PadBottomBarViewModel for Koin from PadTabManager and DeliverySharedPref, both resolved
 * by type from the calling scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.main.revamp.bottombar.PadBottomBarViewModel
import xyz.be.delivery.ui.main.revamp.bottombar.PadTabManager

internal object PadBottomBarViewModelDefinition : Function2<Scope, ParametersHolder, PadBottomBarViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PadBottomBarViewModel {
        // PadHomeViewModelDefinition resolves PadTabManager the same way. The bottom bar and the
        // home view model therefore share tab state only when PadTabManager is registered as a
        // single instance.
        return PadBottomBarViewModel(
            repository = scope.get<PadTabManager>(),
            deliverySharedPref = scope.get<DeliverySharedPref>(),
        )
    }
}
