/*
 * Reads a theme JSON object into a Theme, which GiftAttributesMapper uses for its nested "theme"
 * entry.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.Theme
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object ThemeMapper : (JSONObject) -> Theme {
    override fun invoke(themeJson: JSONObject): Theme {
        // Every field goes through a nullable helper: id as an Int, and the image, color code and
        // label entries as strings.
        return Theme(
            cardFullImage = themeJson.getStringOrNull("card_full_image"),
            cardThumbnailImage = themeJson.getStringOrNull("card_thumbnail_image"),
            colorCode = themeJson.getStringOrNull("color_code"),
            id = themeJson.getIntOrNull("id"),
            label = themeJson.getStringOrNull("label")
        )
    }
}
