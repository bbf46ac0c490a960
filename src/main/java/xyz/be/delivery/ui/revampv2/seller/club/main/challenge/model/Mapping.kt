/*
 * Merges the club board, the selected tier page and the per-tier challenge load into one flat list
 * state. toChallengesStateV2 waits for the board and page, getChallenges picks the tiers for that
 * page, and mapTierChallenges sets each challenge's enable flag.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState

// Challenges of one tier, enabled only when the tier is reached
private fun mapTierChallenges(
    tier: Pair<Int, TierDataUI?>,
    mainBoard: SellerClubMainBoardState.Success,
): List<ChallengeEntityUI> {
    // A tier with no matching TierDataUI yields no challenges.
    return (tier.second?.challenges ?: emptyList()).map {
        it.copy(
            enable = tier.first <= mainBoard.currentRank && mainBoard.hasTierAtCurrentRank(),
        )
    }
}

fun toChallengesStateV2(
    mainBoard: SellerClubMainBoardState,
    rank: CurrentPageState,
    challenges: ChallengesState,
): ChallengesStateV2 {

    // Until both the board and the page are ready, the result stays Loading whatever the challenge
    // state is.
    if (mainBoard !is SellerClubMainBoardState.Success || rank !is CurrentPageState.Page)
        return ChallengesStateV2.Loading

    return when (challenges) {
        is ChallengesState.Success -> {
            val result = getChallenges(mainBoard, challenges, rank)

            if (result.isEmpty()) ChallengesStateV2.Empty
            else ChallengesStateV2.Success(result)
        }

        ChallengesState.Empty -> ChallengesStateV2.Empty
        is ChallengesState.Error -> ChallengesStateV2.Error(challenges.exception)
        ChallengesState.Loading -> ChallengesStateV2.Loading
    }
}

private fun getChallenges(
    mainBoard: SellerClubMainBoardState.Success,
    challenges: ChallengesState.Success,
    rank: CurrentPageState.Page,
): List<ChallengeEntityUI> {
    // Pairs each board tier rank with the first group of that rank, or null, keeping board order.
    val tiers = mainBoard.tiers.map { tier ->
        tier.rank to challenges.data.firstOrNull { it.tierRank == tier.rank }
    }
    // On the current rank page, show this tier and all lower ones; otherwise only the page's tier
    val isCurrentPage = mainBoard.currentRank == rank.rank
    // With ranks 1, 2, 3 and current rank 2, page 2 keeps 1 and 2, reversed so tier 2 comes first;
    // page 3 keeps only 3, disabled.
    return tiers
        .filter {
            if (isCurrentPage) {
                it.first <= rank.rank
            } else {
                it.first == rank.rank
            }
        }
        .asReversed()
        .flatMap { mapTierChallenges(it, mainBoard) }
}
