/*
 * Reports preset-message chat interactions to IDeliveryTracking, one event per call, with no
 * shared state or required call order. Each event is a SELECT keyed by a fixed COMPONENT_ID string
 * naming the control, plus some of display name, item id, index and source as string values. Two
 * private helpers turn a PresetMessageItem and a PresetMessageServiceType into those string
 * values.
 */
package xyz.be.core.ui.chat.presetmessage

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType

/**
 * Reports the kind of id rather than the id itself: 2 when id parses as an Int, 1 when it is null
 * or not numeric, so "12" gives 2 and "abc" or null gives 1.
 */
private fun PresetMessageItem.classifyItemId(): Int =
    if (id?.toIntOrNull() == null) 1 else 2

/**
 * The when has no else branch, so adding a PresetMessageServiceType constant stops compilation
 * until it gets a source name here.
 */
private fun PresetMessageServiceType.sourceName(): String = when (this) {
    PresetMessageServiceType.trans -> "transport"
    PresetMessageServiceType.pad -> "delivery"
    PresetMessageServiceType.food -> "food"
    PresetMessageServiceType.clean -> "clean"
}

fun IDeliveryTracking.trackAddPhoto() {
    trackEventWithParams(
        IDeliveryTracking.EventName.SELECT,
        hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "add_photo",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to "N/A",
        )
    )
}

fun IDeliveryTracking.trackAddNewMessage(name: String) {
    trackEventWithParams(
        IDeliveryTracking.EventName.SELECT,
        hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "add_new_msg",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        )
    )
}

/**
 * Unlike the add-photo and add-new-message events, this one also sends the service source.
 */
fun IDeliveryTracking.trackButtonAddNew(name: String, type: PresetMessageServiceType) {
    trackEventWithParams(
        IDeliveryTracking.EventName.SELECT,
        hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "button_add_new",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
            IDeliveryTracking.EventParam.SOURCE.value to type.sourceName(),
        )
    )
}

/**
 * The index is sent 1-based, so position 0 is reported as "1"; the item is sent only as its id
 * kind from classifyItemId.
 */
fun IDeliveryTracking.trackDeleteButton(item: PresetMessageItem, type: PresetMessageServiceType, index: Int) {
    trackEventWithParams(
        IDeliveryTracking.EventName.SELECT,
        hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "button_delete_message",
            IDeliveryTracking.EventParam.ITEM_ID.value to item.classifyItemId().toString(),
            IDeliveryTracking.EventParam.INDEX.value to (index + 1).toString(),
            IDeliveryTracking.EventParam.SOURCE.value to type.sourceName(),
        )
    )
}

/**
 * The ITEM_ID slot carries the popup outcome here, not an item: "2" when submitted, "1" otherwise.
 */
fun IDeliveryTracking.trackDeletePopup(name: String, submitted: Boolean, type: PresetMessageServiceType) {
    trackEventWithParams(
        IDeliveryTracking.EventName.SELECT,
        hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "popup_delete_message",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
            IDeliveryTracking.EventParam.ITEM_ID.value to (if (submitted) 2 else 1).toString(),
            IDeliveryTracking.EventParam.SOURCE.value to type.sourceName(),
        )
    )
}

/**
 * Sends the message text itself as the display name, alongside the same id kind, 1-based index and
 * source as the delete button.
 */
fun IDeliveryTracking.trackListMessage(item: PresetMessageItem, type: PresetMessageServiceType, index: Int) {
    trackEventWithParams(
        IDeliveryTracking.EventName.SELECT,
        hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "list_message",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to item.message,
            IDeliveryTracking.EventParam.ITEM_ID.value to item.classifyItemId().toString(),
            IDeliveryTracking.EventParam.INDEX.value to (index + 1).toString(),
            IDeliveryTracking.EventParam.SOURCE.value to type.sourceName(),
        )
    )
}

fun IDeliveryTracking.trackSavePresetMessage(name: String) {
    trackEventWithParams(
        IDeliveryTracking.EventName.SELECT,
        hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_save_preset_msg",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        )
    )
}

fun IDeliveryTracking.trackPresetMessageList(name: String) {
    trackEventWithParams(
        IDeliveryTracking.EventName.SELECT,
        hashMapOf(
            IDeliveryTracking.EventParam.COMPONENT_ID.value to "preset_msg_list",
            IDeliveryTracking.EventParam.DISPLAY_NAME.value to name,
        )
    )
}

/**
 * Logs a screen view under a fixed name, tagged with the caller's class.
 */
fun IDeliveryTracking.trackPresetChatScreen(clazz: Class<*>) {
    trackingScreenViewByName("preset_msg_chat_screen", clazz)
}
