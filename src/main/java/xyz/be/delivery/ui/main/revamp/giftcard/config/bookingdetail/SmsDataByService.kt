/*
 * Plain holder for three service enable flags and two integer fee settings.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail

data class SmsDataByService(
	val enableBulkyService: Boolean,
	val enableGiftService: Boolean,
	val enableDoor2DoorService: Boolean,
	val smsFeeConfig: Int,
	val door2DoorFeeConfig: Int
)
