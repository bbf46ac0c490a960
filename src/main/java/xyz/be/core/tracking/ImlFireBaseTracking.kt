/*
 * Implements IDeliveryTracking by building a fresh LinkedHashMap of parameters for each call and
 * passing every event through sendEvent. sendEvent adds screen_name from the TrackingView and
 * utm_source from the application's selected locale, then hands the event's value string and the
 * map to BeAppTracking.trackEvent. A LinkedHashMap keeps entries in insertion order. When
 * trackingView is null, events go out without a view-supplied screen_name.
 */
package xyz.be.core.tracking

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication
import xyz.be.delivery.PadServiceType

class ImlFireBaseTracking(private var trackingView: TrackingView?): IDeliveryTracking {

    /**
     * Adds entries to the passed map in place. Every caller passes a new map, so a map supplied by
     * a caller is never changed.
     */
    private fun sendEvent(
        eventName: IDeliveryTracking.EventName,
        params: MutableMap<String, Any>
    ) {
        // A valid view name replaces any screen_name already in the map. For example,
        // trackingScreenViewByName("pad_home", ...) on a view named "pad_check_fare" sends
        // "pad_check_fare". An empty name or "NOT_IMPL_YET" leaves the existing value in place.
        trackingView?.name?.let {
            if (it.isNotEmpty() && it != "NOT_IMPL_YET") {
                params["screen_name"] = it
            }
        }
        // The locale string is sent under utm_source only when it is not empty.
        val utm = LocaleHelper.getLanguage(MyApplication.getContext())
        if (utm.isNotEmpty()) {
            params["utm_source"] = utm
        }
        BeAppTracking.trackEvent(eventName = eventName.value, params = params)
    }

    override fun trackingScreenViewByName(
        screenName: String,
        screenClass: Class<*>,
        hashMap: HashMap<String, Any>
    ) {
        // Entries are added in this order: screen_name, then screen_class, then the caller's
        // entries. A caller key with the same name overwrites the first two, although sendEvent
        // can still replace screen_name afterwards.
        LinkedHashMap<String, Any>().also {
            it["screen_name"] = screenName
            it["screen_class"] = screenClass.simpleName
            it.putAll(hashMap)
        }.also {
            sendEvent(eventName = IDeliveryTracking.EventName.SCREEN_VIEW, it)
        }
    }

    override fun trackComponentView(
        componentView: IDeliveryTracking.ComponentView?,
        hashMap: HashMap<String, Any>?
    ) {
        // The caller's entries go in first, so the screen_name and component_id set below take
        // precedence over the caller's values for those keys.
        LinkedHashMap<String, Any>().also {map->
            hashMap?.let { hMap -> map.putAll(hMap) }

            trackingView?.name?.let {
                if (it.isNotEmpty() && it != "NOT_IMPL_YET") {
                    map["screen_name"] = it
                }
            }

            if (componentView != null) {
                map[IDeliveryTracking.EventParam.COMPONENT_ID.value] = componentView.value
            }
        }.also {
            sendEvent(eventName = IDeliveryTracking.EventName.COMPONENT_VIEW, it)
        }
    }

    override fun trackEvent(eventName: IDeliveryTracking.EventName) {
        LinkedHashMap<String, Any>().also {
            sendEvent(eventName = eventName, it)
        }
    }

    override fun trackEkycReject(rejectedCase: String?) {
        LinkedHashMap<String, Any>().also {
            // A null reason is sent as an empty string.
            it[IDeliveryTracking.EventParam.reason_reject.value] = rejectedCase ?: ""
        }.also {
            sendEvent(eventName = IDeliveryTracking.EventName.delivery_ekyc_result_reject, it)
        }
    }

    override fun trackFindingDriverCancel(orderId: String?, cancelRequest: String?) {
        LinkedHashMap<String, Any>().also {
            it[IDeliveryTracking.EventParam.ORDER_ID.value] = orderId ?: ""
            it[IDeliveryTracking.EventParam.CANCEL_REQUEST.value] = cancelRequest ?: ""
        }.also {
            sendEvent(eventName = IDeliveryTracking.EventName.FINDING_DRIVER_CANCEL, it)
        }
    }

    override fun trackEventWithCity(deliveryEkycInstructionStart: IDeliveryTracking.EventName, currentCity: Int?) {
        LinkedHashMap<String, Any>().also {
            // toString on a null Int gives the text "null", which is sent as the city.
            it[IDeliveryTracking.EventParam.customer_city.value] = currentCity.toString()
        }.also {
            sendEvent(eventName = deliveryEkycInstructionStart, it)
        }
    }

    override fun trackingScreenView(
        screenName: IDeliveryTracking.ScreenName,
        screenClass: Class<*>,
        hashMap: HashMap<String, Any>
    ) {
        trackingScreenViewByName(screenName.value, screenClass, hashMap)
    }

    override fun trackCustomerNormalCall(screenName: String?, freeCallAvailable: Boolean) {
        LinkedHashMap<String, Any>().also {
            it[IDeliveryTracking.EventParam.SCREEN.value] = screenName ?: ""
            // The service is always "pad", whatever screen is passed.
            it[IDeliveryTracking.EventParam.SERVICE.value] = "pad"
            // Sent as a Boolean value, not as a string.
            it[IDeliveryTracking.EventParam.FREECALL_AVAILABLE.value] = freeCallAvailable
        }.also {
            sendEvent(eventName = IDeliveryTracking.EventName.CUSTOMER_NORMAL_CALL, it)
        }
    }

    override fun trackMultiOrderIntripCreate(errorId: Int?) {
        // Only tracked when no error occurred
        errorId?.let {

        } ?: run {
            LinkedHashMap<String, Any>().also {
                sendEvent(eventName = IDeliveryTracking.EventName.DELIVERY_MULTI_ORDER_INTRIP_CREATE, it)
            }
        }
    }

    override fun trackSelectService(id: Int, name: String) {
        LinkedHashMap<String, Any>().also {
            // For example, the SMART_LOGISTICS id sends "4h Delivery" and the PLUS id sends
            // "Delivery Plus". SAME_DAY, SMART_LOGISTICS_2 and unknown ids send the caller's name.
            it[IDeliveryTracking.EventParam.DISPLAY_NAME.value] = when(id) {
                PadServiceType.SMART_LOGISTICS.id -> "4h Delivery"
                PadServiceType.SAME_DAY.id -> name
                PadServiceType.SMART_LOGISTICS_2.id -> name
                PadServiceType.PLUS.id -> "Delivery Plus"
                else -> name
            }
            // A when expression takes its first matching branch. SAME_DAY and SMART_LOGISTICS both
            // send "select_delivery4h", and any unlisted id sends "select_ondemand".
            it[IDeliveryTracking.EventParam.COMPONENT_ID.value] = when(id) {
                PadServiceType.SAME_DAY.id -> "select_delivery4h"
                PadServiceType.SMART_LOGISTICS.id -> "select_delivery4h"
                PadServiceType.SMART_LOGISTICS_2.id -> "select_delivery2h"
                PadServiceType.PLUS.id -> "select_delivery_plus"
                else -> "select_ondemand"
            }
        }.also {
            sendEvent(eventName = IDeliveryTracking.EventName.SELECT, it)
        }
    }

    override fun trackEventWithParams(eventName: IDeliveryTracking.EventName, params: HashMap<String, Any>) {
        // toMutableMap builds a new map, so the utm_source and screen_name entries that sendEvent
        // adds never reach the caller's HashMap.
        params.toMutableMap().also {
            sendEvent(eventName = eventName, it)
        }
    }

    override fun trackTapCallFree() {
        sendEvent(IDeliveryTracking.EventName.DELIVERY_TAP_CALL_FREE, LinkedHashMap())
    }

    override fun trackEkycErrorTryAgain(errorCode: Int?) {
        LinkedHashMap<String, Any>().also {
            // A null code is sent as the text "null".
            it[IDeliveryTracking.EventParam.ERROR_CODE.value] = errorCode.toString()
        }.also {
            sendEvent(eventName = IDeliveryTracking.EventName.delivery_ekyc_error_try_again, it)
        }
    }
}
