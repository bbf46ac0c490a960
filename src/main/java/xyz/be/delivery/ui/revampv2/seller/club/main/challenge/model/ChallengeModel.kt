/*
 * Converts remote challenge and reward DTOs into UI models, turning numeric codes into enums.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

import xyz.be.data.remote.dto.ChallengeDTO
import xyz.be.data.remote.dto.RewardDTO

/**
 * Null rewards become an empty list; enable always starts false and is set per tier later by
 * mapTierChallenges.
 */
fun ChallengeDTO.toChallengeEntityUI(): ChallengeEntityUI {
    return ChallengeEntityUI(
        id = challengeId,
        deeplink = challengeDetailDeeplink,
        title = challengeTitle,
        bannerUrl = bannerUrl,
        currentProgress = currentProgressBar,
        totalProgress = totalProgressBar,
        status = status,
        rewards = rewards?.map { it.toRewardEntityUI() } ?: emptyList(),
        challengeStatus = when (status) {
            // Codes 0, 1, 2 and 4 map to states; 3 or any other value falls back to NOT_ACCEPT,
            // the same as 0.
            0 -> ChallengeStatus.NOT_ACCEPT
            1 -> ChallengeStatus.IN_PROGRESS
            2 -> ChallengeStatus.CLAIM
            4 -> ChallengeStatus.DONE_AND_CLAIMED
            else -> ChallengeStatus.NOT_ACCEPT
        },
        enable = false
    )
}

private fun RewardDTO.toRewardEntityUI(): RewardEntityUI {
    return RewardEntityUI(
        iconUrl = iconUrl,
        description = description,
        rewardType = when (budgetType) {
            // Only budgetType 1 means points; every other value, unknown ones included, is treated
            // as a voucher.
            1 -> RewardType.BE_POINT
            else -> RewardType.VOUCHER
        }
    )
}
