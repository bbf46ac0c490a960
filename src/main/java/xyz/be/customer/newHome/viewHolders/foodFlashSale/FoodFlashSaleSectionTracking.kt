/*
 * Sends home-screen analytics events for the food flash-sale section through
 * BeAppTracking.trackEvent. Each method builds a new parameter map per call. The sale and promo
 * variants differ only in event name and zone_id. Click events also add item_id, and
 * trackHighlightClick sends a shared event keyed by component_id and a display name chosen from
 * the tab.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent

object FoodFlashSaleSectionTracking {

    fun trackFlashSaleImpression(
        campaignId: String?,
        campaignName: String?,
        index: Int?,
        sessionId: Int?
    ) {
        // Null campaign strings are sent as empty strings, so every value put in this map is
        // non-null even though the map type allows nulls.
        BeAppTracking.trackEvent(
            eventName = "impression_flashsale_collection",
            params = hashMapOf<String, Any>().apply {
                put("screen_name", "home")
                put("zone_id", "collection_flashsale")
                put("campaign_id", campaignId ?: "")
                put("campaign_name", campaignName ?: "")
                // Int values are string-interpolated, so a null index or session id is sent as the
                // text "null", not as an empty string. For example, an index of 3 gives "3" and a
                // null index gives "null".
                put("index", "$index")
                put("session_id", "$sessionId")
            }
        )
    }

    /**
     * Matches trackFlashSaleImpression key for key, with only the event name and zone_id changed.
     * A key added to one should be added to the other to keep the two reports comparable.
     */
    fun trackFlashPromoImpression(
        campaignId: String?,
        campaignName: String?,
        index: Int?,
        sessionId: Int?
    ) {
        BeAppTracking.trackEvent(
            eventName = "impression_flashpromo_collection",
            params = hashMapOf<String, Any>().apply {
                put("screen_name", "home")
                put("zone_id", "collection_flashpromo")
                put("campaign_id", campaignId ?: "")
                put("campaign_name", campaignName ?: "")
                put("index", "$index")
                put("session_id", "$sessionId")
            }
        )
    }

    /**
     * Adds item_id to the impression parameters, with a null item id sent as an empty string.
     */
    fun trackFlashSaleClick(
        campaignId: String?,
        campaignName: String?,
        itemId: String?,
        index: Int?,
        sessionId: Int?
    ) {
        BeAppTracking.trackEvent(
            eventName = "click_flashsale_collection",
            params = hashMapOf<String, Any>().apply {
                put("screen_name", "home")
                put("zone_id", "collection_flashsale")
                put("campaign_id", campaignId ?: "")
                put("campaign_name", campaignName ?: "")
                put("index", "$index")
                put("item_id", itemId ?: "")
                put("session_id", "$sessionId")
            }
        )
    }

    /**
     * This is the promo counterpart of trackFlashSaleClick, with the same keys and the same null
     * handling.
     */
    fun trackFlashPromoClick(
        campaignId: String?,
        campaignName: String?,
        itemId: String?,
        index: Int?,
        sessionId: Int?
    ) {
        BeAppTracking.trackEvent(
            eventName = "click_flashpromo_collection",
            params = hashMapOf<String, Any>().apply {
                put("screen_name", "home")
                put("zone_id", "collection_flashpromo")
                put("campaign_id", campaignId ?: "")
                put("campaign_name", campaignName ?: "")
                put("index", "$index")
                put("item_id", itemId ?: "")
                put("session_id", "$sessionId")
            }
        )
    }

    fun trackHighlightClick(
        campaignId: String?,
        campaignName: String?,
        tabEnum: FoodFlashSaleTabEnum,
    ) {
        // Only DISH maps to "Flash sale". Every other tab value, including any value added to the
        // enum later, is labelled "Flash promo".
        val displayName = if (tabEnum == FoodFlashSaleTabEnum.DISH) {
            "Flash sale"
        } else {
            "Flash promo"
        }
        // Unlike the other events, this one sends no index, session_id or item_id, and uses
        // component_id in place of zone_id.
        BeAppTracking.trackEvent(
            eventName = "bead_click",
            params = hashMapOf<String, Any>().apply {
                put("screen_name", "home")
                put("component_id", "highlight_collection")
                put("campaign_id", campaignId ?: "")
                put("campaign_name", campaignName ?: "")
                put("display_name", displayName)
            }
        )
    }

}
