/*
 * Records delivery-form interactions as analytics events through extension functions on
 * IDeliveryTracking. Nearly every function sends a SELECT event whose params map holds two
 * entries: a COMPONENT_ID naming the control and a DISPLAY_NAME. The display name is either the
 * caller's name or the fixed "N/A" for actions that open a dialog. Functions that take a Boolean
 * use it to pick one of two component ids, so one call site covers both outcomes.
 * trackPadDeliveryForm is the one exception and logs a screen view instead.
 */
package xyz.be.delivery.ui.revampv2.form

import xyz.be.core.tracking.IDeliveryTracking

/**
 * The book and create variants below differ only in component id; name passes through unchanged.
 */
fun IDeliveryTracking.trackBookDeliveryFormSelect(name: String) {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_book_delivery_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        ),
    )
}

fun IDeliveryTracking.trackCreateDeliveryFormSelect(name: String) {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_create_delivery_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        ),
    )
}

/**
 * isRecipient true logs "btn_confirm_send_delivery_form", and false logs
 * "btn_create_share_delivery_form".
 */
fun IDeliveryTracking.trackConfirmSendOrShareForm(name: String, isRecipient: Boolean) {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to if (isRecipient) "btn_confirm_send_delivery_form" else "btn_create_share_delivery_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        ),
    )
}

/**
 * Reports the choice made in the completed-form delete dialog: isDeleted true gives
 * "confirm_delete_completed_form", and false gives "cancel_delete_completed_form".
 */
fun IDeliveryTracking.trackDeleteCompletedForm(isDeleted: Boolean, name: String) {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to if (isDeleted) "confirm_delete_completed_form" else "cancel_delete_completed_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        )
    )
}

/**
 * Takes no name, so DISPLAY_NAME is always "N/A". The dialog's outcome is logged separately by
 * trackDeleteCompletedForm.
 */
fun IDeliveryTracking.trackDeleteCompletedFormOpened() {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "delete_completed_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to "N/A",
        ),
    )
}

/**
 * Uses the same confirm/cancel split as trackDeleteCompletedForm, but with the plain form
 * component ids.
 */
fun IDeliveryTracking.trackDeleteFormConfirm(isDeleted: Boolean, name: String) {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to if (isDeleted) "confirm_delete_form" else "cancel_delete_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        ),
    )
}

fun IDeliveryTracking.trackDeleteFormOpened() {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "delete_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to "N/A",
        ),
    )
}

/**
 * Like the other opened events, sends "N/A" as the display name.
 */
fun IDeliveryTracking.trackEditFormOpened() {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "edit_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to "N/A",
        ),
    )
}

/**
 * Logs the screen under the fixed name "pad_delivery_form" together with the caller's class,
 * rather than sending a SELECT event.
 */
fun IDeliveryTracking.trackPadDeliveryForm(clazz: Class<out Any>){
    trackScreenViewByName(
        "pad_delivery_form",
        clazz
    )
}

/**
 * expired true logs "btn_close_delivery_form_expired", and false logs
 * "btn_close_send_delivery_form".
 */
fun IDeliveryTracking.trackCloseDeliveryForm(name: String, expired: Boolean) {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to if (expired) "btn_close_delivery_form_expired" else "btn_close_send_delivery_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        ),
    )
}

fun IDeliveryTracking.trackSaveEditForm(name: String) {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_save_edit_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        ),
    )
}

fun IDeliveryTracking.trackShareDeliveryForm(name: String) {
    trackEventWithParams(
        eventName = IDeliveryTracking.EventName.SELECT,
        params = hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_share_delivery_form",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        ),
    )
}
