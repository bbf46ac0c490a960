/*
 * The delivery charges of one fare: city, currency, distance, the charge amounts before and after
 * offers, fee settings (bulky, SMS, door-to-door), pre-tip, insurance and spend-coin settings.
 */
package xyz.be.data.remote.dto

data class DeliveryChargesDTO(
    val cityId: Int?,
    val currency: String,
    val deliveryText: String,
    val estimatedDistance: Double?,
    val estimatedCharges: String,
    val tnc: String,
    val priorityTip: Int,
    val originalDeliveryCharges: Double,
    val scheduleOriginalDeliveryCharges: Double,
    val insuranceFee: Int?,
    val preTipConfig: PreTipDTO?,
    val bulkyFee: Int?,
    val totalCod: Double,
    val smsFee: Int?,
    val fareSmsFeeConfig: Int?,
    val fareDoorToDoorConfig: Int?,
    val fareIncludedSmsFee: Boolean,
    val deliveryChargesForOffer: Double,
    val originalDeliveryChargeForSharing: Double,
    val insuranceVehicleSetting: InsuranceVehicleSettingDTO?,
    val finalDeliveryCharges: Double,
    val spendCoin: SpendCoinDTO?
)
