/*
 * Reads the top of a delivery form list response. It sends empty_model to DeliFormEmptyModelMapper
 * and each items element to DeliItemXMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliForm
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/** Reads a delivery form list with its empty-state model and saved entries. */
internal object DeliFormMapper : (JSONObject) -> DeliForm {
    /**
     * limit_create_form is copied as read. This mapper does not compare it with the number of
     * items.
     */
    override fun invoke(json: JSONObject): DeliForm = DeliForm(
        emptyModel = json.getObjectOrNull("empty_model", DeliFormEmptyModelMapper),
        items = json.getListMappedOrNull("items", DeliItemXMapper),
        limitCreateForm = json.getIntOrNull("limit_create_form"),
        title = json.getStringOrNull("title"),
    )
}
