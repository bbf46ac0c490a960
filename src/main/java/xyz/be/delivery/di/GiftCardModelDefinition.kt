/*
 * Builds a GiftCardModel for Koin, giving it the ApiServiceRepository found by type in the scope
 * passed to invoke.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel

internal object GiftCardModelDefinition : Function2<Scope, ParametersHolder, GiftCardModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): GiftCardModel {
        return GiftCardModel(
            apiServiceRepository = scope.get<ApiServiceRepository>()
        )
    }
}
