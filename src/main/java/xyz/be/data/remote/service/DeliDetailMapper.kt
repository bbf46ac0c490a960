/*
 * Reads the top of a paged delivery form detail response and starts a three-level chain. It hands
 * empty_model to DeliDetailEmptyModelMapper and each items element to DeliItemMapper, which in
 * turn uses DeliDeliveryMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliDetail
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/** Reads a paged delivery form detail with its empty-state model and items. */
internal object DeliDetailMapper : (JSONObject) -> DeliDetail {
    /**
     * page, page_size and total are copied as read. Nothing here checks them against the size of
     * items.
     */
    override fun invoke(json: JSONObject): DeliDetail = DeliDetail(
        emptyModel = json.getObjectOrNull("empty_model", DeliDetailEmptyModelMapper),
        items = json.getListMappedOrNull("items", DeliItemMapper),
        page = json.getIntOrNull("page"),
        pageSize = json.getIntOrNull("page_size"),
        title = json.getStringOrNull("title"),
        total = json.getIntOrNull("total"),
    )
}
