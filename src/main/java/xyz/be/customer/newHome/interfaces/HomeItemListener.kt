/*
 * Collects every interaction the home feed's items report to their host: top bar, notification,
 * transport and airport guides, banners, campaigns, deeplinks, active sessions, flash-sale tabs,
 * food and travel ads, and search results. Item views call one implementer and
 * pass along the index and data of the item involved.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.newHome.model.ActiveSession
import xyz.be.customer.newHome.model.FoodAdsItem
import xyz.be.customer.newHome.model.NearByItemData
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.newHome.uimodel.TravelAdsBanner
import xyz.be.customer.newHome.viewHolders.foodFlashSale.FoodFlashSaleTabEnum
import xyz.be.model.banner.BannerData

interface HomeItemListener {

    fun onTopBarDeepLinkClick(deeplink: String)

    fun onRecommendedPlanClick(index: Int)

    fun onRecommendedPlanViewed(index: Int)

    fun onRecommendAddressViewed(index: Int)

    fun onRecommendAddressClick(idx: Int)

    fun onRetryClicked()

    fun onTransportGuideClick()

    fun onOngoingActivitiesClick()

    fun onTravelAdsViewed(banners: List<TravelAdsBanner.TravelAd>)

    fun onBannerItemClicked(idx: Int, data: BannerData)

    fun onCampaignClicked(campaignId: String, campaignName: String, sessionId: Int)

    fun onDeeplinkClicked(deeplink: String, subId: Long)

    fun onPointClicked(bePoint: String)

    fun onScheduleSearchBarClick()

    fun onSeeMoreActiveSessionClick(activeSessions: List<ActiveSession>)

    fun onActiveSessionClicked(activeSession: ActiveSession)

    fun onNotificationClick()

    fun onEntryPointDeepLinkClick(deeplink: String)

    fun onCampaignViewed(campaignId: String, campaignName: String, sessionId: Int)

    fun onScheduleClick()

    fun onSessionItemClicked(idx: Int, data: SessionData)

    fun onNearByItemClicked(idx: Int, data: NearByItemData)

    fun onFlashSaleTabClicked(tab: FoodFlashSaleTabEnum, campaignId: String, campaignName: String)

    fun onFlashSaleTabSelected(tab: FoodFlashSaleTabEnum)

    fun onFoodAdsClicked(idx: Int, item: FoodAdsItem)

    fun onSearchBoxClick()

    fun onBookForOtherClick()

    fun onAirportGuideClosed()

    fun onTravelAdClicked(banner: TravelAdsBanner.TravelAd)

    fun onDeeplinkOpened(deeplink: String)

    fun onSearchItemClicked(idx: Int, data: SearchResult)


    /**
     * Each ad maps to how long it was on screen.
     */
    fun onTravelAdsDurationTracked(bannersInfo: Map<TravelAdsBanner.TravelAd, Number>)

    /**
     * The only query here, letting item views read whether the host's bottom bar is hidden instead
     * of just reporting events.
     */
    fun isBottomBarHidden(): Boolean
}
