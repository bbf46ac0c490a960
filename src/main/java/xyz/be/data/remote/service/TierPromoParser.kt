/*
 * Builds a TierPromoDTO holding the tier rank and its promotions as parsed by PadPromotionParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierPromoDTO
import xyz.be.utils.extension.getListMappedOrNull

object TierPromoParser : (JSONObject) -> TierPromoDTO {
  override fun invoke(tierJson: JSONObject): TierPromoDTO =
    TierPromoDTO(
      tierRank = tierJson.optInt("tier_rank"),
      promotions = tierJson.getListMappedOrNull("promotions", PadPromotionParser).orEmpty(),
    )
}
