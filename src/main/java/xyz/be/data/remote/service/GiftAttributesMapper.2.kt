/*
 * Builds a GiftAttributesOrderDTO from a gift JSON object, passing the nested "theme" object to
 * ThemeMapper through getObjectOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GiftAttributesOrderDTO
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

internal object GiftAttributesMapper : (JSONObject) -> GiftAttributesOrderDTO {
    override fun invoke(giftJson: JSONObject): GiftAttributesOrderDTO {
        // Because isAnonymous uses optBoolean, it reads as false when "is_anonymous" is absent.
        return GiftAttributesOrderDTO(
            isAnonymous = giftJson.optBoolean("is_anonymous"),
            note = giftJson.getStringOrNull("note"),
            theme = giftJson.getObjectOrNull("theme", ThemeMapper)
        )
    }
}
