/*
 * Maps a delivery-charges JSON object to DeliveryChargesDTO. Flat fields are read directly, and
 * nested ones are handed to other parsers: "pretip_setting" goes to PreTipParser, "spend_coin"
 * goes to SpendCoinParser, and each "insurance_setting.packages" entry goes to
 * InsurancePackageParser. The insurance block is built inline. It stays null when
 * "insurance_setting" is absent or not an object, because optJSONObject then returns null. Each
 * nested parser is created per call and holds no state, so invocations share nothing.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliveryChargesDTO
import xyz.be.data.remote.dto.InsuranceVehicleSettingDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrDefault

class DeliveryChargesParser : (JSONObject) -> DeliveryChargesDTO {

    /**
     * Some keys differ from the property they fill: bulkyFee reads
     * "fare_bulky_fee_config" and scheduleOriginalDeliveryCharges reads
     * "schedule_original_delivery_charges". When matching server JSON, go by the key string, not
     * the property name.
     */
    override fun invoke(chargesJson: JSONObject): DeliveryChargesDTO {
        // originalDeliveryChargeForSharing uses optDouble, so a missing key yields NaN rather than
        // 0.0. Inside insurance_setting, the ids use optInt and fall back to 0, and a null package
        // list becomes an empty list.
        return with(chargesJson) {
            // Charge totals and priorityTip fall back to 0 or 0.0 on a null read. cityId,
            // insuranceFee, smsFee and the fare config ints stay nullable, so a missing value
            // remains distinct from zero.
            DeliveryChargesDTO(
                cityId = getIntOrNull("city_id"),
                currency = getStringOrDefault("currency"),
                deliveryText = getStringOrDefault("delivery_text"),
                estimatedDistance = getDoubleOrNull("estimated_distance"),
                estimatedCharges = getStringOrDefault("estimated_charges"),
                tnc = getStringOrDefault("tnc"),
                priorityTip = getIntOrNull("priority_tip") ?: 0,
                originalDeliveryCharges = getDoubleOrNull("original_delivery_charges") ?: 0.0,
                scheduleOriginalDeliveryCharges = getDoubleOrNull("schedule_original_delivery_charges") ?: 0.0,
                insuranceFee = getIntOrNull("insurance_fee"),
                preTipConfig = getObjectOrNull("pretip_setting", PreTipParser),
                bulkyFee = getIntOrNull("fare_bulky_fee_config"),
                totalCod = getDoubleOrNull("total_cod") ?: 0.0,
                smsFee = getIntOrNull("sms_fee"),
                fareSmsFeeConfig = getIntOrNull("fare_sms_fee_config"),
                fareDoorToDoorConfig = getIntOrNull("fare_door_to_door_config"),
                fareIncludedSmsFee = optBoolean("fare_included_sms_fee"),
                deliveryChargesForOffer =  getDoubleOrNull("delivery_charges_for_offer") ?: 0.0,
                originalDeliveryChargeForSharing = optDouble("original_delivery_charge_for_sharing"),
                insuranceVehicleSetting = optJSONObject("insurance_setting")?.let { insuranceSetting ->
                    InsuranceVehicleSettingDTO(
                        cancelDescription = insuranceSetting.getStringOrDefault("cancel_description"),
                        vehicleId = insuranceSetting.optInt("vehicle_id"),
                        enabled = insuranceSetting.optBoolean("enabled"),
                        defaultPackageId = insuranceSetting.optInt("default_package_id"),
                        selectedPackageId = insuranceSetting.optInt("selected_package_id"),
                        packages = insuranceSetting.getListMappedOrNull("packages", InsurancePackageParser).orEmpty(),
                        hideInsuranceLabelIfOptIn = insuranceSetting.optBoolean("hide_insurance_label_if_opt_in"),
                        notAvailableDescription = insuranceSetting.getStringOrDefault("not_available_description")
                    )
                },
                finalDeliveryCharges = getDoubleOrNull("final_delivery_charges") ?: 0.0,
                spendCoin = getObjectOrNull("spend_coin", SpendCoinParser())
            )
        }
    }
}
