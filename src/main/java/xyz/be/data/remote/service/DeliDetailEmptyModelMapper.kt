/*
 * Turns an empty_model JSON object into a DeliEmptyModel by reading content, image and title with
 * getStringOrNull. DeliDetailMapper calls it on its empty_model key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliEmptyModel

import xyz.be.utils.extension.getStringOrNull

/** Reads the empty-state model of a delivery form detail. */
internal object DeliDetailEmptyModelMapper : (JSONObject) -> DeliEmptyModel {
    override fun invoke(json: JSONObject): DeliEmptyModel = DeliEmptyModel(
        content = json.getStringOrNull("content"),
        image = json.getStringOrNull("image"),
        title = json.getStringOrNull("title"),
    )
}
