/*
 * Wraps an attributes JSON object into an Attributes value by passing its "content" key and
 * AttributeContentMapper to the getListMappedOrNull extension.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse
import xyz.be.utils.extension.getListMappedOrNull

internal object AttributesMapper :
    (JSONObject) -> DynamicBookingTripInfoResponse.ContentSection.Attributes {
    override fun invoke(attributes: JSONObject) = attributes.run {
        DynamicBookingTripInfoResponse.ContentSection.Attributes(
            getListMappedOrNull("content", AttributeContentMapper)
        )
    }
}
