/*
 * Forwards the create params unchanged to generalServices and returns its preset-message response,
 * without attaching a base request.
 */
package xyz.be.core.data.repository

import xyz.be.core.data.remote.response.presetmessage.PresetMessageResponse
import xyz.be.model.presetmessage.PresetMessageCreateParams

internal suspend fun ApiServiceRepositoryIml.createPresetMessage(
    params: PresetMessageCreateParams
): PresetMessageResponse = run { generalServices.createPresetMessage(params) }
