/*
 * Passes the params unchanged to generalServices' delete call and returns its response; the delete
 * reuses the create parameter type.
 */
package xyz.be.core.data.repository

import xyz.be.core.data.remote.response.presetmessage.PresetMessageResponse
import xyz.be.model.presetmessage.PresetMessageCreateParams

internal suspend fun ApiServiceRepositoryIml.deletePresetMessage(params: PresetMessageCreateParams): PresetMessageResponse =
    run {
        generalServices.deletePresetMessage(params)
    }
