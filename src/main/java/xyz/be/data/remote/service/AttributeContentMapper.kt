/*
 * Builds an attribute Content from a JSON object's "type" and "name" strings plus its "values"
 * list.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse
import xyz.be.utils.extension.getListOrNull

internal object AttributeContentMapper :
    (JSONObject) -> DynamicBookingTripInfoResponse.ContentSection.Attributes.Content {
    override fun invoke(content: JSONObject) = content.run {
        // Only "values" goes through the getListOrNull extension; the two strings use optString
        // and default to empty.
        DynamicBookingTripInfoResponse.ContentSection.Attributes.Content(
            optString("type"),
            optString("name"),
            getListOrNull("values")
        )
    }
}
