/*
 * Defines the closed set of one-off events the booking detail logic sends to its screen: prompts
 * to show inputs or info, links to open, and the results of adding or deleting COD, bulky,
 * door-to-door, SMS and gift extras. Because it is a sealed interface, a `when` over it can be
 * exhaustive, so adding a case makes every exhaustive handler cover it.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.ui.widget.bespannable.TextStyleModel

import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model.CategoryItem
import xyz.be.delivery.ui.main.revamp.giftcard.config.InformationUIGiftModel
import xyz.be.model.DeliveryRequest

sealed interface BookingDetailEvent {
    data class ShowInputCod(val total: CODTotal, val cod: Int) : BookingDetailEvent
    object AddCODSuccess : BookingDetailEvent

    object DeleteCODSuccess : BookingDetailEvent

    data class AddBulkySuccess(val amount: Long) : BookingDetailEvent

    /**
     * Unlike its siblings this is not a data class, so two events with the same amount are not equal
     * and it gets no generated toString.
     */
    class AddDoor2DoorSuccess(val amount: Long) : BookingDetailEvent

    data class AddSMSSuccess(val amount: Long) : BookingDetailEvent

    object DeleteBulkySuccess : BookingDetailEvent

    object DeleteDoor2DoorSuccess : BookingDetailEvent

    object DeleteSMSSuccess : BookingDetailEvent
    data class AddGift(
        val isGift: Boolean,
        val senderName: String,
        val themeId: String,
        val phone: String,
        val groupThemeId: String,
        val note: String,
        val anonymous: Boolean,
        val url: String,
    ) : BookingDetailEvent

    object CanNotChangeAddress : BookingDetailEvent
    object EditGiftSuccess : BookingDetailEvent
    object CreateGiftSuccess : BookingDetailEvent
    object ToConfirmDeleteGift : BookingDetailEvent
    object DeleteGiftSuccess : BookingDetailEvent
    data class OpenLink(val link: String) : BookingDetailEvent
    data class ShowGiftInfo(val data: InformationUIGiftModel) : BookingDetailEvent
    /**
     * The value is nullable, so the other-goods input can open with no prefilled text.
     */
    data class GoodsTypeOtherInput(
        val id: String,
        val value: String?,
        val categories: List<CategoryItem>
    ) : BookingDetailEvent

    data class ShowSmsInfo(
        val request: DeliveryRequest,
        val title: String,
        val notice: String,
        val sender: String,
        val receiver: String,
        val contents: List<TextStyleModel>
    ) : BookingDetailEvent
}
