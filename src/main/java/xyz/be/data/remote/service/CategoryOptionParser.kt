/*
 * Maps one category_options entry into a CategoryOption with description, key and icon;
 * ShopClubRegisterDataParser supplies it to getListMappedOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ShopClubRegisterDataDTO.CategoryOption
import xyz.be.utils.extension.getStringOrNull

object CategoryOptionParser : (JSONObject) -> CategoryOption {

    /**
     * The expression body makes the inferred return type CategoryOption.
     */
    override fun invoke(categoryJson: JSONObject) = CategoryOption(
        description = categoryJson.getStringOrNull("description"),
        key = categoryJson.getStringOrNull("key"),
        icon = categoryJson.getStringOrNull("icon"),
    )
}
