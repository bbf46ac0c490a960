/*
 * Uses org.json's opt getters, which return a default instead of throwing, so a response is always
 * produced even from an empty object. A missing is_enable yields false.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.BeOneEntryPointResponse

internal object  BeOneEntryPointMapper : (JSONObject) -> BeOneEntryPointResponse {
    override fun invoke(jsonDataObject: JSONObject) = BeOneEntryPointResponse(
        isEnable = jsonDataObject.optBoolean("is_enable"),
        icon = jsonDataObject.optString("icon"),
        balance = jsonDataObject.optString("balance"),
        deeplink = jsonDataObject.optString("deep_link"),
        content = jsonDataObject.optString("content")
    )
}
