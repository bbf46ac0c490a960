/*
 * Maps one data entry of a home section into Data, with service_icon going to ServiceIconMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.Data
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object DataMapper : (JSONObject) -> Data {

    /**
     * optInt turns a missing service_type into 0 and 4.9 into 4, while UtilityItemMapper reads the
     * same key as a string.
     */
    override fun invoke(dataJson: JSONObject): Data =
        Data(
            serviceIcon = dataJson.getObjectOrNull("service_icon", ServiceIconMapper),
            serviceType = dataJson.optInt("service_type"),
            title = dataJson.getStringOrNull("title"),
            hashtags = dataJson.getStringOrNull("hashtags")
        )
}
