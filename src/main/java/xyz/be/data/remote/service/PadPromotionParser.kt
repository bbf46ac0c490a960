/*
 * Maps one promotion JSON object into PadPromotionDTO; TierPromoParser passes it in to map each
 * entry of a tier's "promotions" array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PadPromotionDTO
import xyz.be.utils.extension.getStringOrNull

object PadPromotionParser : (JSONObject) -> PadPromotionDTO {
  override fun invoke(promoJson: JSONObject): PadPromotionDTO =
    PadPromotionDTO(
      promoId = promoJson.optInt("promo_id"),
      title = promoJson.getStringOrNull("title"),
      description = promoJson.getStringOrNull("description"),
      label = promoJson.getStringOrNull("label"),
      discount = promoJson.optInt("discount"),
      endOn = promoJson.getStringOrNull("end_on"),
      promoLeft = promoJson.optInt("promo_left"),
      customIcon = promoJson.getStringOrNull("custom_icon"),
      priority = promoJson.optInt("priority"),
      deepLink = promoJson.getString("deep_link"),
    )
}
