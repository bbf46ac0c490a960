/*
 * Builds a Tnc from a utility item's tnc object, passing the content array with TncContentMapper
 * to getListMappedOrNull while banner and title stay plain strings.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.Tnc
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object TncMapper : (JSONObject) -> Tnc {

    override fun invoke(tncJson: JSONObject): Tnc =
        Tnc(
            banner = tncJson.getStringOrNull("banner"),
            content = tncJson.getListMappedOrNull("content", TncContentMapper),
            title = tncJson.getStringOrNull("title")
        )
}
