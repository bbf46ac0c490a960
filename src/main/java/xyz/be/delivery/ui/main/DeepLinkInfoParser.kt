/*
 * Maps a JSON object to DeepLinkInfo, reading four string keys and using an empty string for any
 * key that is missing.
 */
package xyz.be.delivery.ui.main

import org.json.JSONObject
import xyz.be.data.remote.dto.DeepLinkInfo

object DeepLinkInfoParser : (JSONObject) -> DeepLinkInfo
{
    override fun invoke(info : JSONObject) : DeepLinkInfo
    {
        return DeepLinkInfo(
            deeplink = info.optString("deeplink", ""),
            appPackageId = info.optString("app_package_id", ""),
            appScheme = info.optString("app_scheme", ""),
            qrCode = info.optString("qr_code", "")
        )
    }

}
