/*
 * Reads a theme object's image, color, id and label fields into a Theme. GiftAttributesMapper uses
 * it for the gift's "theme" key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.Theme
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object ThemeMapper : (JSONObject) -> Theme{
    override fun invoke(themeJson: JSONObject): Theme {
        val themeCardBgDetailsImage = themeJson.getStringOrNull("card_full_image")
        val themeCardBgThumbnailImage = themeJson.getStringOrNull("card_thumbnail_image")
        val themeColorCode = themeJson.getStringOrNull("color_code")
        val themeId = themeJson.getIntOrNull("id")
        val themeLabel = themeJson.getStringOrNull("label")
        // Passed by position in this order: full card image, thumbnail image, color code, id,
        // label. Reordering the locals or the constructor parameters would swap the two image
        // strings without any error.
        return Theme(
            themeCardBgDetailsImage,
            themeCardBgThumbnailImage,
            themeColorCode,
            themeId,
            themeLabel
        )
    }
}
