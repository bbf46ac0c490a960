/*
 * Combines the loaded club board with the tier page being viewed into the benefits adapter's
 * state: Loading until both exist, otherwise a Success built from the matching tier.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitType
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.toBenefitType
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState

/** Board state × the currently-viewed tier → the [BenefitState] for the benefits adapter. */
internal fun benefitAdapterState(
    currentPage: CurrentPageState, boardState: SellerClubMainBoardState,
): BenefitState = when (boardState) {
    // board not loaded yet — keep the benefits loading.
    SellerClubMainBoardState.None -> BenefitState.Loading
    is SellerClubMainBoardState.Success -> when (currentPage) {
        // A loaded board with no page selected still reports Loading, not an empty list.
        CurrentPageState.None -> BenefitState.Loading
        is CurrentPageState.Page -> {
            val tier = boardState.tiers.firstOrNull { it.rank == currentPage.rank }
            // True whenever the seller's current rank appears anywhere in the board's tiers,
            // whichever page is being viewed.
            val isUnlocked = boardState.tiers.any { it.rank == boardState.currentRank }
            // Entries are built in the order 1, 4, 2, 3; when no tier matches the page's rank the
            // list is empty.
            val benefits = if (tier != null) listOf(
                boardState.info.toBenefitType(tier, 1, isUnlocked),
                boardState.info.toBenefitType(tier, 4, isUnlocked),
                boardState.info.toBenefitType(tier, 2, isUnlocked),
                boardState.info.toBenefitType(tier, 3, isUnlocked),
            ) else arrayListOf<BenefitType>()
            // With a null tier both flags fall to false through the == true comparison.
            BenefitState.Success(
                benefits, requestEKYC = tier?.requireEkyc == true,
                showRegisterSection = tier?.showRegisterSection == true,
            )
        }
    }
}
