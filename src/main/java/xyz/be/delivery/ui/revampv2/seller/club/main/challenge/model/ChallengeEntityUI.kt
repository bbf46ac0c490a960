/*
 * Display model for one challenge, holding progress counts, rewards and a flag for whether it is
 * enabled.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

data class ChallengeEntityUI(
    val id: String,
    val deeplink: String,
    val title: String,
    val bannerUrl: String,
    val currentProgress: Int,
    val totalProgress: Int,
    val status: Int,
    val rewards: List<RewardEntityUI>,
    val challengeStatus: ChallengeStatus,
    val enable: Boolean
) {

    /**
     * True only when both progress counts are equal and the challenge was accepted; 5 of 5 under
     * NOT_ACCEPT gives false.
     */
    fun isComplete(): Boolean {
        return totalProgress == currentProgress &&
                challengeStatus != ChallengeStatus.NOT_ACCEPT
    }

}
