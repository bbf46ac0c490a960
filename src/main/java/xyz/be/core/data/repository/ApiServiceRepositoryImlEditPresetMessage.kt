/*
 * Hands the edit params unchanged to generalServices and returns its preset-message response,
 * adding no base-request data.
 */
package xyz.be.core.data.repository

import xyz.be.core.data.remote.response.presetmessage.PresetMessageResponse
import xyz.be.model.presetmessage.PresetMessageCreateParams

internal suspend fun ApiServiceRepositoryIml.editPresetMessage(
    params: PresetMessageCreateParams
): PresetMessageResponse = run {
    generalServices.editPresetMessage(params)
}
