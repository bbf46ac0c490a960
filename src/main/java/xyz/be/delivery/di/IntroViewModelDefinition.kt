/*
 * Builds an IntroViewModel for Koin with DeliverySharedPref as its single dependency, looked up by
 * type in the scope passed to invoke.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.revampv2.seller.club.create.intro.IntroViewModel

internal object IntroViewModelDefinition : Function2<Scope, ParametersHolder, IntroViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): IntroViewModel {
        return IntroViewModel(
            deliverySharedPref = scope.get<DeliverySharedPref>()
        )
    }
}
