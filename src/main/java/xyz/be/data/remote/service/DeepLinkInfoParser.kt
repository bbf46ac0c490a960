/*
 * Maps a deep link JSON object into a DeepLinkInfo, renaming app_package_id to packageID and
 * app_scheme to scheme.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeepLinkInfo
import xyz.be.utils.extension.getStringOrNull

object DeepLinkInfoParser : (JSONObject) -> DeepLinkInfo {

    /**
     * All three values come through getStringOrNull, so none of them uses a throwing org.json
     * getter.
     */
    override fun invoke(deepLinkJson: JSONObject) = DeepLinkInfo(
        deeplink = deepLinkJson.getStringOrNull("deeplink"),
        appPackageId = deepLinkJson.getStringOrNull("app_package_id"),
        appScheme = deepLinkJson.getStringOrNull("app_scheme"),
    )
}
