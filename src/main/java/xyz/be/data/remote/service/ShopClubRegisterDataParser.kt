/*
 * Builds a ShopClubRegisterDataDTO from the register data JSON. It sends category_options to
 * CategoryOptionParser and order_frequency_options to FrequencyOptionParser, and reads header_img
 * as a string.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ShopClubRegisterDataDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object ShopClubRegisterDataParser : (JSONObject) -> ShopClubRegisterDataDTO {

    /**
     * The frequency list comes from the order_frequency_options key, even though the field is
     * named frequencyOptions.
     */
    override fun invoke(dataJson: JSONObject): ShopClubRegisterDataDTO = ShopClubRegisterDataDTO(
        categoryOptions = dataJson.getListMappedOrNull("category_options", CategoryOptionParser),
        headerImg = dataJson.getStringOrNull("header_img"),
        orderFrequencyOptions = dataJson.getListMappedOrNull("order_frequency_options", FrequencyOptionParser),
    )
}
