/*
 * Reads a ranking object into a RankingOrderDTO holding the icon_url and title strings, each
 * fetched through getStringOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RankingOrderDTO
import xyz.be.utils.extension.getStringOrNull

object RankingParser : (JSONObject) -> RankingOrderDTO {
    override fun invoke(rankingJson: JSONObject): RankingOrderDTO {
        return RankingOrderDTO(
            iconUrl = getStringOrNull(rankingJson, "icon_url"),
            title = getStringOrNull(rankingJson, "title")
        )
    }
}
