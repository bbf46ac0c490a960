/*
 * Holds one challenge card's data and resolves its action label and color, falling back to an
 * empty label and the theme's default text color.
 */
package xyz.be.customer.newHome.viewHolders.loyalty

import androidx.compose.ui.graphics.Color
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3

data class ChallengeModelItemData(
    val challengeID: String?,
    val challengeTitle: String?,
    val status: Int?,
    val rewards: List<RewardModel>?,
    val imageUrl: String?,
    val deepLink: String?,
    val rewardExtraInfoModel: RewardExtraInfoModel?
) {

    // Parses the hex action text color as an opaque color; null when missing or malformed.
    private fun parseColor(): Color? = try {
        // The FF prefix makes the color fully opaque, so "#1A2B3C" parses as 0xFF1A2B3C; a missing
        // color becomes "FFnull", which fails to parse.
        Color("FF${rewardExtraInfoModel?.actionTextColor?.removePrefix("#")}".toLong(16))
    } catch (e: Exception) {
        null
    }
    fun getRewardExtraInfoModelActionText () = rewardExtraInfoModel?.actionText?:""
    fun getRewardExtraInfoModelActionColor(): Color {
        val color = parseColor()
        return color
            ?: BeColorV3.instance.textColor.primary
    }
}
