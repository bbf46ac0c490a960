/*
 * Maps one service JSON object into a PadServiceDTO, the widest node of these parsers. Nested
 * objects go to their own parsers: first-time content, original and promote fares, conditions and
 * the service icon. The "goods_attributes" array goes item by item through GoodsTypeParser, so a
 * change to any of those shapes belongs in that parser rather than here.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PadServiceDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * Implementing the function type lets this object be passed straight in as a mapper, the same way
 * it passes the other parsers.
 */
object PadServiceParser: (JSONObject) -> PadServiceDTO {
    /**
     * Strings and ints stay nullable when absent, while the five enable flags,
     * "recommend_use_promote" and "is_new" come from optBoolean and default to false; maxCod is
     * read from the "max_cod_all_stops" key.
     */
    override fun invoke(serviceJson: JSONObject) = PadServiceDTO(
        title = serviceJson.getStringOrNull("title"),
        message = serviceJson.getStringOrNull("description"),
        firstTimeContent = serviceJson.getObjectOrNull("first_time_content", FirstTimeContentMapper),
        original = serviceJson.getObjectOrNull("original", FareDetailMapper),
        promote = serviceJson.getObjectOrNull("promote", SecondFareDetailMapper),
        status = serviceJson.getIntOrNull("status"),
        condition = serviceJson.getObjectOrNull("conditions", ConditionMapper),
        serviceType = serviceJson.getIntOrNull("service_type"),
        maxCodAllStops = serviceJson.getIntOrNull("max_cod_all_stops"),
        icon = serviceJson.getObjectOrNull("service_icon", BookingServiceIconMapper),
        recommendUsePromote = serviceJson.optBoolean("recommend_use_promote"),
        enableGift = serviceJson.optBoolean("enable_gift"),
        enableDoorToDoor = serviceJson.optBoolean("enable_door_to_door"),
        enableBulkyPackage = serviceJson.optBoolean("enable_bulky_package"),
        enableSMS = serviceJson.optBoolean("enable_sms"),
        fareId = serviceJson.getStringOrNull("fare_id"),
        goodsTypes = serviceJson.getListMappedOrNull("goods_attributes", GoodsTypeParser),
        isNew = serviceJson.optBoolean("is_new"),
        premiumTags = serviceJson.getStringOrNull("premium_tags"),
        recommendTags = serviceJson.getStringOrNull("recommend_tags"),
    )
}
