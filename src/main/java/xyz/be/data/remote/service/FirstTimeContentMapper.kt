/*
 * Builds a FirstTimeContentDTO from its string keys and from the main_description array.
 * getListMappedOrNull runs FirstTimeDescriptionItemMapper on each element of that array, so the
 * shape of each list item is defined there.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FirstTimeContentDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

internal object FirstTimeContentMapper : (JSONObject) -> FirstTimeContentDTO {
    override fun invoke(content: JSONObject) =
        FirstTimeContentDTO(
            title = content.getStringOrNull("title"),
            headline = content.getStringOrNull("headline"),
            description = content.getStringOrNull("description"),
            url = content.getStringOrNull("image"),
            mainTitle = content.getStringOrNull("main_title"),
            mainDescription = content.getListMappedOrNull("main_description", FirstTimeDescriptionItemMapper),
        )

}
