/*
 * Builds a GiftAttributesOrderDTO for a delivery's gift_attributes object. is_anonymous defaults
 * to false when absent, and the theme object is handed to parseTheme.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.GiftAttributesOrderDTO
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

internal fun parseGiftAttributes(
    giftJson: JSONObject
): GiftAttributesOrderDTO = GiftAttributesOrderDTO(
    isAnonymous = giftJson.optBoolean("is_anonymous"),
    note = giftJson.getStringOrNull("note"),
    theme = giftJson.getObjectOrNull("theme") { parseTheme(this) }
)
