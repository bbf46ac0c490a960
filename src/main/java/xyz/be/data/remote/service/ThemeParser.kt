/*
 * Maps the theme object that parseGiftAttributes passes in into a Theme. Every field, including
 * the integer id, is read with a nullable getter.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.Theme
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal fun parseTheme(
    themeJson: JSONObject
): Theme
        = Theme(
    cardFullImage = themeJson.getStringOrNull("card_full_image"),
    cardThumbnailImage = themeJson.getStringOrNull("card_thumbnail_image"),
    colorCode = themeJson.getStringOrNull("color_code"),
    id = themeJson.getIntOrNull("id"),
    label = themeJson.getStringOrNull("label")
)
