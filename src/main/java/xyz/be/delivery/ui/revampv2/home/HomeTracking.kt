/*
 * Turns user actions on the delivery home screen into analytics events. Each public method builds
 * a flat map of string parameters and hands it, with an event name, to the tracker returned by the
 * constructor's block. The drop-off chip method is the exception: it calls BeAppTracking directly.
 * List positions arrive zero-based and are sent one-based. The only state kept between calls is a
 * flag that lets the sender-input view be reported once per instance, and Context is used only to
 * read display labels from string resources.
 */
package xyz.be.delivery.ui.revampv2.home

import android.content.Context
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.getEvent
import xyz.be.delivery.ui.revampv2.home.ui.event.ServiceSelected
import xyz.be.delivery.ui.revampv2.home.ui.event.SuggestDropOffEvent
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfo
import xyz.be.model.remote.banner.Banner

/**
 * block is not called at construction, so the tracker can come from something that is ready only
 * later; context is read only through getString for button labels.
 */
class HomeTracking(
    private val context: Context,
    private val block: () -> IDeliveryTracking
) {

    /**
     * Set by the first trackSenderInput call and never reset, so the sender-input view is reported
     * again only by a new HomeTracking instance.
     */
    private var inputSenderTracked = false

    /**
     * Custom getter with no backing field: block runs on every access, so each event goes to
     * whatever tracker block returns at that moment.
     */
    val tracking get() = block()

    /**
     * Reports a tap on a home banner; "index" is one-based, so the first banner (index 0) is sent
     * as "1", and campaign_id is the string form of idData.
     */
    fun trackBannerClick(banner: Banner, index: Int) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.BEAD_CLICK,
            hashMapOf(
                "screen_class" to "N/A",
                "component" to "click_open",
                "zone_id" to "delivery_home",
                "ad_id" to "N/A",
                "url" to banner.url.orEmpty(),
                "campaign_id" to banner.idData.toString(),
                "campaign_name" to banner.name.toString(),
                "index" to (index + 1).toString()
            )
        )
    }

    /**
     * Records the Book Now button on a saved draft; a null draft code is sent as an empty item id,
     * and the display name is the localised button label, so it varies with the app language.
     */
    fun trackSavedDraftBookNow(index: Int, draftOrderCode: String?) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_book_now",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to context.getString(R.string.text_saved_draft_order_book),
                IDeliveryTracking.EventParam.ITEM_ID.value to (draftOrderCode ?: ""),
                IDeliveryTracking.EventParam.INDEX.value to "${index + 1}",
                IDeliveryTracking.EventParam.SOURCE.value to "draft_orders"
            )
        )
    }

    /**
     * exposureTime is passed through unchanged; unlike the click event this one has no "component"
     * or "url" keys, while zone_id and campaign_id match the click and impression events.
     */
    fun trackBannerExposure(banner: Banner, index: Int, exposureTime: String) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.BEAD_EXPOSURE,
            hashMapOf(
                "screen_class" to "N/A",
                "zone_id" to "delivery_home",
                "ad_id" to "N/A",
                "campaign_id" to banner.idData.toString(),
                "campaign_name" to banner.name.toString(),
                "exposure" to exposureTime,
                "index" to (index + 1).toString()
            )
        )
    }

    /**
     * Same keys as the exposure event minus "exposure"; the banner position is again shifted to
     * one-based.
     */
    fun trackBannerImpression(banner: Banner, index: Int) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.BEAD_IMPRESSION,
            hashMapOf(
                "screen_class" to "N/A",
                "zone_id" to "delivery_home",
                "ad_id" to "N/A",
                "campaign_id" to banner.idData.toString(),
                "campaign_name" to banner.name.toString(),
                "index" to (index + 1).toString()
            )
        )

    }

    /**
     * Fixed-payload select event; nothing from the caller is included.
     */
    fun trackSwapInfoClick() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_swap_info",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to "N/A",
                IDeliveryTracking.EventParam.SOURCE.value to "default"
            )
        )
    }

    /**
     * Generic select event: the caller chooses both the component id and the display name, and the
     * source is always "default".
     */
    fun trackTypedSelect(type: String, name: String) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to type,
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
                IDeliveryTracking.EventParam.SOURCE.value to "default"
            )
        )
    }

    /**
     * Goes to BeAppTracking rather than the tracker from block, so it adds screen_name itself; its
     * parameters match trackDropOffSuggestion in HomeTrackingKt, and a chip at index 2 is sent
     * with index "3".
     */
    fun trackSuggestDropOffSelect(dropOff: SuggestDropOffEvent) {
        BeAppTracking.trackEvent(
            IDeliveryTracking.EventName.SELECT.value,
            hashMapOf(
                "screen_name" to IDeliveryTracking.ScreenName.pad_home.value,
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "chip_recommend_dropoff",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to dropOff.config.name,
                IDeliveryTracking.EventParam.ITEM_ID.value to "N/A",
                IDeliveryTracking.EventParam.INDEX.value to "${dropOff.index + 1}",
                IDeliveryTracking.EventParam.SOURCE.value to "default"
            )
        )
    }

    /**
     * Both when blocks branch on the same service ID: SAME_DAY yields "select_delivery4h" and "4h
     * Delivery", while NORMAL yields "select_ondemand" but its display name falls through to the
     * item's own name.
     */
    fun trackServiceSelected(it: ServiceSelected) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to when (it.item.serviceType) {
                    // Any ID not matched by these branches is reported as "select_delivery2h",
                    // with the item's name as the display name.
                    PadServiceType.NORMAL.id -> "select_ondemand"
                    PadServiceType.SMART_LOGISTICS.id,
                    PadServiceType.SAME_DAY.id -> "select_delivery4h"
                    PadServiceType.PLUS.id -> "select_delivery_plus"
                    else -> "select_delivery2h"
                },
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to when (it.item.serviceType) {
                    // SMART_LOGISTICS and SAME_DAY share one component id and one fixed English
                    // label, so these events do not tell the two apart.
                    PadServiceType.SMART_LOGISTICS.id, PadServiceType.SAME_DAY.id -> "4h Delivery"
                    PadServiceType.PLUS.id -> "Delivery Plus"
                    else -> it.item.name
                },
                IDeliveryTracking.EventParam.SOURCE.value to "default"
            )
        )
    }

    /**
     * Reports the sender input as viewed, at most once per HomeTracking instance.
     */
    fun trackSenderInput(sender: SenderInfo) {
        // The flag is set before the event is built, so later calls return here even if the
        // tracking call below throws.
        if (inputSenderTracked) return
        inputSenderTracked = true

        // The location is sent as "latitude,longitude", e.g. "10.77,106.70"; if getEvent() or its
        // current location is null an empty string is sent, as it is for a null sender source, and
        // the service id is fixed to "p_DL".
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.ITEM_VIEW,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "input_sender",
                IDeliveryTracking.EventParam.USER_CURRENT_LOCATION.value to (getEvent()?.currentLocation
                    ?.let { "${it.latitude},${it.longitude}" } ?: ""),
                IDeliveryTracking.EventParam.SERVICE_ID.value to "p_DL",
                "source" to (sender.source ?: ""),
                "item_id" to "default"
            )
        )

    }

    /**
     * name is sent as the display name; the component id and source are fixed.
     */
    fun trackDeliveryFormSelect(name: String) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "delivery_form",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
                IDeliveryTracking.EventParam.SOURCE.value to "default"
            )
        )
    }

    /**
     * View event carrying only the component id.
     */
    fun trackDeliveryFormView() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.COMPONENT_VIEW,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "delivery_form"
            )
        )
    }

    /**
     * Int?.toString() turns a null order id into the text "null" rather than an empty string,
     * unlike the draft-order methods; index is sent one-based.
     */
    fun trackReorderSelect(orderId: Int?, index: Int) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_reorder",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to context.getString(R.string.text_recent_order_re_order),
                IDeliveryTracking.EventParam.ITEM_ID.value to orderId.toString(),
                IDeliveryTracking.EventParam.INDEX.value to "${index + 1}",
                IDeliveryTracking.EventParam.SOURCE.value to "default"
            )
        )
    }

    /**
     * Source "error" separates this from the other select events; the label comes from the payment
     * retry string resource.
     */
    fun trackSelectRetry() {
        tracking.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "select_retry",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to context.getString(R.string.payment_retry),
                IDeliveryTracking.EventParam.SOURCE.value to "error"
            )
        )
    }

    /**
     * Same draft-code and index handling as trackSavedDraftBookNow, but for tapping the card
     * itself, so the display name is "N/A".
     */
    fun trackUnsentOrderSelect(index: Int, draftOrderCode: String?) {
        tracking.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "card_unsent_order",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to "N/A",
                IDeliveryTracking.EventParam.ITEM_ID.value to (draftOrderCode ?: ""),
                IDeliveryTracking.EventParam.INDEX.value to "${index + 1}",
                IDeliveryTracking.EventParam.SOURCE.value to "draft_orders"
            )
        )
    }

    /**
     * Sends only the position, so the card is identified by its one-based place in the ongoing
     * list.
     */
    fun trackOngoingOrderSelect(index: Int) {
        tracking.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "select_ongoing_order",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to "N/A",
                IDeliveryTracking.EventParam.INDEX.value to "${index + 1}",
                IDeliveryTracking.EventParam.SOURCE.value to "ongoing"
            )
        )
    }

    /**
     * Shares the "ongoing" source with trackOngoingOrderSelect but carries no index.
     */
    fun trackParallelSelect() {
        tracking.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "select_parallel",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to "N/A",
                IDeliveryTracking.EventParam.SOURCE.value to "ongoing"
            )
        )
    }

    /**
     * View counterpart of trackUnsentOrderSelect, with the same component id.
     */
    fun trackUnsentOrderView() {
        tracking.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.COMPONENT_VIEW,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "card_unsent_order"
            )
        )
    }

    /**
     * View event for the seller club component, with no other parameters.
     */
    fun trackSellerClubView() {
        tracking.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.COMPONENT_VIEW,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "seller_club"
            )
        )
    }
}
