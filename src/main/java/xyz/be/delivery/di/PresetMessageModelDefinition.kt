/*
 * Builds a PresetMessageModel for Koin from the get, delete and sort use cases plus
 * DeliverySharedPref, all resolved by type from the calling scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.domain.PresetMessageDeleteUseCase
import xyz.be.core.domain.PresetMessageGetUseCase
import xyz.be.core.domain.PresetMessageSortUseCase
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageModel

internal object PresetMessageModelDefinition : Function2<Scope, ParametersHolder, PresetMessageModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PresetMessageModel {
        // DeliverySharedPref is looked up the same way as the use cases. Whether this model shares
        // one instance with the other view models that request it depends on how it is registered.
        return PresetMessageModel(
            presetMessageGetUseCase =    scope.get<PresetMessageGetUseCase>(),
            deleteUseCase = scope.get<PresetMessageDeleteUseCase>(),
            sortUseCase =   scope.get<PresetMessageSortUseCase>(),
            deliverySharedPref = scope.get<DeliverySharedPref>(),
        )
    }
}
