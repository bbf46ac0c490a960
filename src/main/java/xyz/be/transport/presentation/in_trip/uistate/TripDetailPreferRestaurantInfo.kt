/*
 * Holds immutable display state for a preferred-restaurant section: section texts and visibility
 * flags, plus a list of nested Restaurant entries. Each entry pairs boolean show flags with the
 * values they govern.
 */
package xyz.be.transport.presentation.in_trip.uistate

/**
 * 배차 상세 선호 음식점 정보 UIState
 */
data class TripDetailPreferRestaurantInfo(
    val viewAllLabel: String,
    val title: String,
    val subtitle: String,
    val showBlockInfo: Boolean,
    val showViewAll: Boolean,
    val restaurants: List<Restaurant>,
) {
    val isShowBlockInfo: Boolean get() = showBlockInfo
    val isShowViewAll: Boolean get() = showViewAll

    /**
     * One restaurant card. Its optional elements (rating, campaign tag, partner icon, campaign
     * frame and status text) each keep a separate boolean flag beside their value.
     */
    data class Restaurant(
        val restaurantId: String,
        val name: String,
        val isPartner: Boolean,
        val isShowRating: Boolean,
        val rating: Double,
        val isShowCampaignTag: Boolean,
        val campaignTag: String,
        val image: String,
        val isShowPartnerIcon: Boolean,
        val partnerIcon: String,
        val merchantId: String,
        val isShowCampaignFrame: Boolean,
        val campaignFrame: String,
        val isShowStatusText: Boolean,
        val statusText: String,
        val maxLineName: Int,
        val nameSectionHeight: Int,
    )
}
