/*
 * Maps a gift attributes object into a GiftAttributesOrderDTO. "is_anonymous" becomes false when
 * missing, "note" stays nullable, and the nested "theme" object is passed to ThemeMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GiftAttributesOrderDTO
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

internal object GiftAttributesMapper : (JSONObject) -> GiftAttributesOrderDTO {
    override fun invoke(giftJson: JSONObject): GiftAttributesOrderDTO {
        return GiftAttributesOrderDTO(
            giftJson.optBoolean("is_anonymous"),
            giftJson.getStringOrNull("note"),
            giftJson.getObjectOrNull("theme", ThemeMapper)
        )
    }
}
