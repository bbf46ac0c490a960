/*
 * Builds an EditPresetMessageModel for Koin, handing it the create and edit use cases resolved by
 * type from the calling scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.domain.PresetMessageCreateUseCase
import xyz.be.core.domain.PresetMessageEditUseCase
import xyz.be.core.ui.chat.presetmessage.EditPresetMessageModel

internal object EditPresetMessageModelDefinition : Function2<Scope, ParametersHolder, EditPresetMessageModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): EditPresetMessageModel {
        // The two use cases are separate lookups, so a missing definition for either one fails the
        // whole construction.
        return EditPresetMessageModel(
            createUseCase = scope.get<PresetMessageCreateUseCase>(),
            editUseCase =   scope.get<PresetMessageEditUseCase>(),
        )
    }
}
