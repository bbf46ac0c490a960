/*
 * Turns the selected tier rank into a header description drawn from the loaded buzz-notice tiers:
 * the tier's position, the tier count, its colours and its update notice.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.model.TierBuzzState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentTierPageState

/**
 * Derives the [CurrentTierPageState] for the currently-viewed tier page by
 * looking up the matching entry in the loaded buzz-notice tiers. Returns
 * [CurrentTierPageState.Page] only when both the tier page and the buzz list
 * are available, otherwise [CurrentTierPageState.None].
 */
internal fun currentTierPageState(
    tierBuzzState: TierBuzzState,
    currentPage: CurrentPageState,
): CurrentTierPageState {
    val currentTierNoticeState = when (currentPage) {
        is CurrentPageState.Page -> {
            when (tierBuzzState) {
                is TierBuzzState.Success -> {
                    // The first entry with the page's rank wins; any later entries with the same
                    // rank are ignored.
                    val tierNoticeState = tierBuzzState.data.firstOrNull { it.data.rank == currentPage.rank }
                    if (tierNoticeState != null) {
                        // Example: buzz ranks [1, 2, 3] and page rank 2 give index 1 and
                        // size 3; indexOf finds this same first match.
                        CurrentTierPageState.Page(
                            rank = currentPage.rank,
                            index = tierBuzzState.data.indexOf(tierNoticeState),
                            size = tierBuzzState.data.size,
                            color = tierNoticeState.data.primaryColor,
                            background = tierNoticeState.data.bodyBackground,
                            updateNotice = tierNoticeState.data.updateNotice,
                        )
                    } else {
                        // A selected rank missing from the buzz list also yields None, the same
                        // result as no selected page or an unsuccessful buzz load.
                        CurrentTierPageState.None
                    }
                }

                else -> CurrentTierPageState.None
            }
        }

        else -> CurrentTierPageState.None
    }

    return currentTierNoticeState
}
