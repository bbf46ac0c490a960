/*
 * Reads a deep link payload into DeepLinkInfo, taking the deeplink, app package id and app scheme
 * strings through getStringOrNull, one key per field.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeepLinkInfo
import xyz.be.utils.extension.getStringOrNull

object DeepLinkInfoMapper : (JSONObject) -> DeepLinkInfo {
    override fun invoke(payload: JSONObject): DeepLinkInfo {
        return DeepLinkInfo(
            deeplink = payload.getStringOrNull("deeplink"),
            appPackageId = payload.getStringOrNull("app_package_id"),
            appScheme = payload.getStringOrNull("app_scheme")
        )
    }
}
