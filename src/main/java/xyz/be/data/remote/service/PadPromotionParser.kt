/*
 * Maps one promotion JSON object into PadPromotionDTO; TierPromoParser passes it in to map each
 * entry of a tier's "promotions" array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.PadPromotionDTO
import xyz.be.utils.extension.getStringOrNull

object PadPromotionParser : (JSONObject) -> PadPromotionDTO {
  override fun invoke(promoJson: JSONObject): PadPromotionDTO =
    PadPromotionDTO(
      promoId = promoJson.optInt("promo_id"),
      title = promoJson.getStringOrDefault("title"),
      description = promoJson.getStringOrDefault("description"),
      label = promoJson.getStringOrDefault("label"),
      discount = promoJson.optInt("discount"),
      endOn = promoJson.getStringOrDefault("end_on"),
      promoLeft = promoJson.optInt("promo_left"),
      customIcon = promoJson.getStringOrDefault("custom_icon"),
      priority = promoJson.optInt("priority"),
      deepLink = promoJson.getStringOrDefault("deep_link"),
    )
}
