/*
 * Holds the flash-sale section's state: dish and coupon lists, each with its own loading status,
 * remaining time and optional collection info. The status checks read the lists together with
 * their load statuses, and duplicate produces an equal instance.
 */
package xyz.be.customer.newHome.uistate

data class FlashSaleUIState(
    val listFlashSaleItem: List<FlashSaleDishItemInfo> = emptyList(),
    val listFlashCoupon: List<FlashSaleCouponItemInfo> = emptyList(),
    val fsDishResponseRemainingTime: Int = 0,
    val fsCouponResponseRemainingTime: Int = 0,
    val listFlashSaleItemStatus: FlashSaleTabStatus = FlashSaleTabStatus.LOADING,
    val listFlashCouponStatus: FlashSaleTabStatus = FlashSaleTabStatus.LOADING,
    val flashSaleDishCollectionInfo: CollectionInfo? = null,
    val flashSaleCouponCollectionInfo: CollectionInfo? = null
) {
    // Empty when either list is empty once both tabs finished loading, or when no coupon collection is set
    fun isEmptyState(): Boolean {
        // Because && binds tighter than ||, a null coupon collection makes this true even while a
        // tab is still loading.
        return (listFlashSaleItem.isEmpty() || listFlashCoupon.isEmpty()) && listFlashCouponStatus != FlashSaleTabStatus.LOADING && listFlashSaleItemStatus != FlashSaleTabStatus.LOADING || flashSaleCouponCollectionInfo == null
    }

    fun hasMoreItems(): Boolean {
        // Counts dishes only; five dishes give false and six give true.
        return listFlashSaleItem.size > 5
    }

    fun isAllEmpty(): Boolean {
        // Both lists must be empty and neither tab may still be LOADING.
        return listFlashSaleItem.isEmpty() && listFlashCoupon.isEmpty() && listFlashCouponStatus != FlashSaleTabStatus.LOADING && listFlashSaleItemStatus != FlashSaleTabStatus.LOADING
    }

    fun duplicate(): FlashSaleUIState {
        // Copy with every field passed unchanged, so the new state shares the same list and
        // collection instances.
        return copy(
            listFlashSaleItem = listFlashSaleItem,
            listFlashCoupon = listFlashCoupon,
            fsDishResponseRemainingTime = fsDishResponseRemainingTime,
            fsCouponResponseRemainingTime = fsCouponResponseRemainingTime,
            listFlashSaleItemStatus = listFlashSaleItemStatus,
            listFlashCouponStatus = listFlashCouponStatus,
            flashSaleDishCollectionInfo = flashSaleDishCollectionInfo,
            flashSaleCouponCollectionInfo = flashSaleCouponCollectionInfo
        )
    }
}
