/*
 * Assembles a ContentSection from a JSON object: eight text fields are read with optString,
 * "content_list" is handed to getListMappedOrNull with ContentMapper, and "attributes" to
 * getObjectOrNull with AttributesMapper, which in turn relies on AttributeContentMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull

internal object ContentSectionMapper :
    (JSONObject) -> DynamicBookingTripInfoResponse.ContentSection {
    override fun invoke(contentSection: JSONObject) = contentSection.run {
        // Positional order matters here: data_1 precedes label_1, so swapping them would exchange
        // the two strings without any error.
        DynamicBookingTripInfoResponse.ContentSection(
            optString("title"),
            optString("icon_url"),
            optString("sub_label_1"),
            optString("sub_label_2"),
            optString("data_1"),
            optString("label_1"),
            optString("data_2"),
            optString("label_2"),
            getListMappedOrNull("content_list", ContentMapper),
            getObjectOrNull("attributes", AttributesMapper)
        )
    }
}
