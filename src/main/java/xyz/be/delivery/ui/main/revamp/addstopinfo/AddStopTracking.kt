/*
 * Reports user actions on the stop details form through IDeliveryTracking. Most methods fire one
 * SELECT event whose component id names the button, toggle or field that was touched. Some also
 * add a display name or an index. Two pieces of state make certain events fire only once per
 * instance: a flag for the special-services view, and a map of input keys already reported. That
 * state lives only as long as the object, so a new instance reports those events again.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import android.content.Context
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.customer.R
import xyz.be.model.delivery.SubmitKey

class AddStopTracking(
    tracking: IDeliveryTracking,
) : TrackingWrapper(tracking) {
    /** Chỉ gửi COMPONENT_VIEW cho pad_special_services một lần. */
    private var componentViewSent = false

    /**
     * Holds the keys of inputs already handled, taken from the first element of the Triple passed
     * to trackInputType. Only the presence of a key is checked; the stored value is always true.
     */
    private val reportedInputs = mutableMapOf<Any, Boolean>()

    /**
     * Each add and remove pair below sends a SELECT event carrying only a component id. Nothing is
     * deduplicated, so every call produces one event.
     */
    fun trackBulkyOrderSelected() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "add_bulky_order"
            )
        )
    }

    /**
     * Differs from trackBulkyOrderSelected only in the component id.
     */
    fun trackRemoveBulkyOrder() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "remove_bulky_order"
            )
        )
    }

    /**
     * Door-to-door has the same add and remove shape as bulky, with its own component ids.
     */
    fun trackDoorToDoorSelected() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "add_door_to_door"
            )
        )
    }

    fun trackRemoveDoorToDoor() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "remove_door_to_door"
            )
        )
    }

    /**
     * Gift card selection is tracked separately from the gift intro buttons further down, which
     * also send a display name.
     */
    fun trackGiftCardSelected() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "add_gift_card"
            )
        )
    }

    fun trackRemoveGiftCard() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "remove_gift_card"
            )
        )
    }

    /**
     * The send-SMS toggle follows the same add and remove pattern.
     */
    fun trackSendSmsSelected() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "add_send_sms"
            )
        )
    }

    fun trackRemoveSendSms() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "remove_send_sms"
            )
        )
    }

    fun trackSpecialServicesView() {
        // The flag is set before the event is sent, so only the first call on an instance reaches
        // tracking. Later calls return at once.
        if (componentViewSent) return
        componentViewSent = true
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.COMPONENT_VIEW,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "pad_special_services"
            )
        )
    }

    /**
     * With a WEIGHT submit key the component id is select_item_weight; any other key, such as
     * CATEGORY, gives select_item_type. The display name is the item's value.
     */
    fun trackGoodTypeSelected(item: GoodTypeItemSelected) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to
                        if (item.submitKey == SubmitKey.WEIGHT) "select_item_weight" else "select_item_type",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to item.gtItem.value
            )
        )
    }

    /**
     * The display name is a fixed literal, unlike the Context-based methods below, which read
     * string resources.
     */
    fun trackNextConfirmDetailsClick() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_next_confirm_details",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Tiếp tục"
            )
        )
    }

    /**
     * isSenderEvent chooses between the pickup and dropoff address component ids.
     */
    fun trackEditAddress(isSenderEvent: Boolean) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to
                        if (isSenderEvent) "edit_pickup_address" else "edit_dropoff_address"
            )
        )
    }

    /**
     * INDEX is sent one-based as a string: index 0 is reported as "1" and index 2 as "3".
     */
    fun trackDeleteRecipient(index: Int) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to
                        "delete_recipient",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to
                        "Xoá người nhận",
                IDeliveryTracking.EventParam.INDEX.value to
                        (index + 1).toString()
            )
        )
    }

    /**
     * isSenderEvent chooses between input_sender and input_recipient; no display name is attached.
     */
    fun trackInputSenderOrRecipient(isSenderEvent: Boolean) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to
                        if (isSenderEvent) "input_sender" else "input_recipient"
            )
        )
    }

    /**
     * A Context is needed only to resolve the display name from a string resource, so the text
     * sent comes from the app's current resources.
     */
    fun trackSelectIamRecipient(context: Context) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "select_iam_recipient",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to context.getString(R.string.text_recipient_am_i)
            )
        )
    }

    /**
     * The display name comes from the gift intro add string.
     */
    fun trackAddGiftCardClick(context: Context) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_add_gift_card",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to context.getString(R.string.text_gift_intro_add)
            )
        )
    }

    /**
     * The display name comes from the gift intro later string.
     */
    fun trackAddGiftLaterClick(context: Context) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_add_gift_later",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to context.getString(R.string.text_gift_intro_later)
            )
        )
    }


    /**
     * Only NOTE inputs send an event, and only the first time a given key is seen. The Triple's
     * third element is never read.
     */
    fun trackInputType(type: Triple<Any, InputType, *>) {
        when (type.second) {
            InputType.NOTE -> {
                // Example: two NOTE updates with the same key send one input_order_detail event,
                // and a different key sends another.
                if (reportedInputs.containsKey(type.first).not()) {
                    tracking.trackEventWithParams(
                        IDeliveryTracking.EventName.SELECT,
                        params = hashMapOf(
                            IDeliveryTracking.EventParam.COMPONENT_ID.value
                                    to "input_order_detail"
                        )
                    )
                    reportedInputs[type.first] = true
                }
            }

            else -> {
                // COD keys are recorded without sending an event. Because the map is shared with
                // NOTE, a later NOTE with the same key also sends nothing.
                if (reportedInputs.containsKey(type.first).not() && type.second == InputType.COD) {
                    reportedInputs[type.first] = true
                }
            }
        }
    }

    /**
     * This and the next two methods send plain SELECT events with no display name and no once-only
     * check.
     */
    fun trackAddCodIconClick() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to
                        "icon_add_cod"
            )
        )
    }

    fun trackGiftInfoIconClick() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to
                        "icon_gift_info"
            )
        )
    }

    /**
     * Sends an event on every save click, independent of the COD handling in trackInputType.
     */
    fun trackSaveCodClick() {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to
                        "btn_save_cod"
            )
        )
    }

    /** Forgets the once-only state, so the special-services view and the input events are reported again. */
    fun resetTracking() {
        componentViewSent = false
        reportedInputs.clear()
    }
}
