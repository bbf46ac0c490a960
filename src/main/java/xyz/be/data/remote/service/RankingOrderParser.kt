/*
 * Reads the icon_url and title strings of a ranking object into a RankingOrderDTO, applied by
 * DriverAchievementOrderParser to its ranking key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RankingOrderDTO
import xyz.be.utils.extension.getStringOrNull

object RankingOrderParser : (JSONObject) -> RankingOrderDTO {
    override fun invoke(rankingJson: JSONObject): RankingOrderDTO {
        return RankingOrderDTO(
            iconUrl = rankingJson.getStringOrNull("icon_url"),
            title = rankingJson.getStringOrNull("title")
        )
    }
}
