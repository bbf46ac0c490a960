/*
 * Converts tier-grouped subscription data into one flat list for the page being shown, and maps
 * DTOs to UI models. toSubscriptionState waits until both the main board and the page are loaded.
 * It then calls buildSubscriptionList, which pairs each board tier with the subscription tier of
 * the same rank and keeps only the tiers that belong to the page. It reverses the board's tier
 * order and sets each item's enable and rank through mapTierSubscriptions. The DTO mappers create
 * items with enable false and rank 0, and that step later replaces both values.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub.model

import xyz.be.data.remote.dto.CouponSubTierDTO
import xyz.be.data.remote.dto.SubSellerClubUserDTO
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState

private fun Pair<Int, SubscriptionTierItemUI?>.mapTierSubscriptions(
    mainBoard: SellerClubMainBoardState.Success
): List<SubSellerClubUserUIModel> {
    // Items are enabled only when their tier rank is at or below the board's current rank and
    // hasTierAtCurrentRank holds; a board tier with no matching subscription tier adds no items.
    return second?.subscriptions.orEmpty().map { item ->
        item.copy(
            enable = first <= mainBoard.currentRank && mainBoard.hasTierAtCurrentRank(),
            rank = first
        )
    }
}

private fun buildSubscriptionList(
    mainBoard: SellerClubMainBoardState.Success,
    subs: SubscriptionState.Success,
    page: CurrentPageState.Page
): List<SubSellerClubUserUIModel> {
    // With currentRank 3 on page 3 and tiers listed 1 to 4, ranks 1 to 3 are kept and emitted as
    // 3, 2, 1; on page 2, only tier 2 is kept.
    return mainBoard.tiers
        .map { tier -> Pair(tier.rank, subs.data.find { it.rank == tier.rank }) }
        // On the current rank's page all tiers up to it are shown, otherwise only the page's own tier
        .filter { (rank) ->
            if (mainBoard.currentRank == page.rank) rank <= page.rank
            else rank == page.rank
        }
        .reversed()
        .flatMap { it.mapTierSubscriptions(mainBoard) }
}

fun toSubscriptionState(
    mainBoard: SellerClubMainBoardState,
    rank: CurrentPageState,
    subs: SubscriptionState
): SubscriptionStateV2 {
    // Until the board and the page are both loaded, the result is Loading whatever subs holds.
    if (mainBoard !is SellerClubMainBoardState.Success || rank !is CurrentPageState.Page) {
        return SubscriptionStateV2.Loading
    }

    return when (subs) {
        is SubscriptionState.Success -> {
            val list = buildSubscriptionList(mainBoard, subs, rank)
            // A Success that the page filter leaves empty is shown as Empty, not as an empty list.
            if (list.isEmpty()) SubscriptionStateV2.Empty else SubscriptionStateV2.Success(list)
        }

        SubscriptionState.Empty -> SubscriptionStateV2.Empty
        is SubscriptionState.Error -> SubscriptionStateV2.Error(subs.exception)
        SubscriptionState.Loading -> SubscriptionStateV2.Loading
    }
}

/**
 * A null receiver or null fields give 0 and empty strings, so a coupon always maps to a model.
 */
fun CouponSubTierDTO?.toCouponUIModel(): CouponUIModel =
    CouponUIModel(
        couponId = this?.couponId ?: 0,
        useLimit = this?.useLimit ?: 0,
        title = this?.title ?: "",
        icon = this?.icon ?: "",
        remain = this?.remain ?: "",
    )

fun SubSellerClubUserDTO.toSubSellerClubUserUIModel(): SubSellerClubUserUIModel =
    SubSellerClubUserUIModel(
        subId = subId,
        title = title.orEmpty(),
        shortDesc = shortDesc.orEmpty(),
        numberValidDate = numberValidDate,
        subImage = subImage.orEmpty(),
        priority = priority,
        originalPrice = originalPrice,
        orderId = orderId ?: 0,
        expireAt = expireAt.orEmpty(),
        expireAtColor = expireAtColor.orEmpty(),
        deepLink = deepLink.orEmpty(),
        coupon = coupon.orEmpty().filterIsInstance<CouponSubTierDTO>().map { it.toCouponUIModel() },
        priceBeforeDiscount = priceBeforeDiscount,
        enable = false,
        rank = 0,
    )
