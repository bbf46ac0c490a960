/*
 * Turns the empty_model object of a delivery form list into a DeliEmptyModel for DeliFormMapper.
 * It reads the same three keys as DeliDetailEmptyModelMapper, so a key change applies to both.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliEmptyModel
import xyz.be.utils.extension.getStringOrNull

/** Reads the empty-state model of a delivery form list. */
internal object DeliFormEmptyModelMapper : (JSONObject) -> DeliEmptyModel {
    override fun invoke(json: JSONObject): DeliEmptyModel = DeliEmptyModel(
        content = json.getStringOrNull("content"),
        image = json.getStringOrNull("image"),
        title = json.getStringOrNull("title"),
    )
}
