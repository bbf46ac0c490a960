/*
 * Maps one element of a Tnc content array, with its image and text strings, into TncContent;
 * TncMapper applies it to that array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TncContent
import xyz.be.utils.extension.getStringOrNull

object TncContentMapper : (JSONObject) -> TncContent {

    override fun invoke(contentJson: JSONObject): TncContent =
        TncContent(
            image = contentJson.getStringOrNull("image"),
            title = contentJson.getStringOrNull("text")
        )
}
