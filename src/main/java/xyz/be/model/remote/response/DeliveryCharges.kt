/*
 * Carries the fee breakdown of one delivery quote as an immutable value, nesting pre-tip,
 * insurance-vehicle and coin-spend settings beside the charge totals.
 */
package xyz.be.model.remote.response

import xyz.be.model.pretip.PreTipData

/**
 * Charge totals default to 0.0 and priorityTip to 0, so a missing amount reads as zero, not as
 * absent; identifiers, fee settings and nested configs default to null instead.
 */
data class DeliveryCharges(
    val cityId: Int? = null,
    val currency: String? = null,
    val estimatedDistance: Double? = null,
    val tnc: String? = null,
    val priorityTip: Int = 0,
    val originalDeliveryCharges: Double = 0.0,
    val scheduleOriginalDeliveryCharges: Double = 0.0,
    val insuranceFee: Int? = null,
    val preTipConfig: PreTipData? = null,
    val deliveryChargesForOffer: Double = 0.0,
    val originalDeliveryChargeForSharing: Double = 0.0,
    val totalCod: Double = 0.0,
    val bulkyFee: Int? = null,
    val fareSmsFeeConfig: Int? = null,
    val fareDoorToDoorConfig: Int? = null,
    val insuranceVehicleSetting: InsuranceVehicleSetting? = null,
    val finalDeliveryCharges: Double = 0.0,
    val spendCoin: SpendCoin? = null
)
