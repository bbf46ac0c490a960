/*
 * Collects every interaction the home feed's items report to their host: clicks, shows and
 * removals by index, refresh and paging, banners, campaigns, deeplinks, active sessions,
 * flash-sale tabs, food and travel ads, and search results. Item views call one implementer and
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

    fun onIndexSelected(index: Int)

    fun onItemClicked(idx: Int)

    fun onItemShown(index: Int)

    fun onItemRemoved(index: Int)

    fun onRetryClicked()

    fun onLoadMore()

    fun onRefresh()

    /**
     * Banners arrive as an untyped list, so implementers must check element types before use.
     */
    fun showBanners(banners: List<*>)

    fun onBannerItemClicked(idx: Int, data: BannerData)

    fun onCampaignClicked(campaignId: String, campaignName: String, sessionId: Int)

    fun onDeeplinkClicked(deeplink: String, subId: Long)

    fun onPointClicked(bePoint: String)

    fun onHeaderClicked()

    /**
     * Active sessions also arrive untyped, unlike onActiveSessionClicked, which gets a typed
     * ActiveSession.
     */
    fun showActiveSessions(activeSessions: List<*>)

    fun onActiveSessionClicked(activeSession: ActiveSession)

    fun onSessionClicked(idx: Int, data: SessionData)

    fun onSessionShown(idx: Int, data: SessionData)

    fun onCampaignViewed(campaignId: String, campaignName: String, sessionId: Int)

    fun onSeeAllClicked()

    fun onSessionItemClicked(idx: Int, data: SessionData)

    fun onNearByItemClicked(idx: Int, data: NearByItemData)

    fun onFlashSaleTabClicked(tab: FoodFlashSaleTabEnum, campaignId: String, campaignName: String)

    fun onFlashSaleTabSelected(tab: FoodFlashSaleTabEnum)

    fun onFoodAdsClicked(idx: Int, item: FoodAdsItem)

    fun onFoodAdsShown()

    fun onSectionShown()

    fun onTravelAdClicked(banner: TravelAdsBanner.TravelAd)

    fun onDeeplinkOpened(deeplink: String)

    fun onSearchItemClicked(idx: Int, data: SearchResult)

    fun onBannerShown()

    /**
     * The info map may be null, which implementers must handle.
     */
    fun showBannersInfo(bannersInfo: Map<String, String>?)

    fun onDeeplinkShown(deeplink: String)

    /**
     * The only query here, letting item views read the host's expanded state instead of just
     * reporting events.
     */
    fun isExpanded(): Boolean
}
