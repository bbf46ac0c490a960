/*
 * Builds an InsuranceSettingsDTO from the insurance_settings object that ConfigDtoMapper passes
 * in.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.InsuranceSettingsDTO
import xyz.be.utils.extension.getIntOrNull

object InsuranceSettingsMapper : (JSONObject) -> InsuranceSettingsDTO {

    /**
     * delivery_invisible_time uses optDouble, which gives NaN when the key is missing or not
     * numeric; NaN never equals anything, so check it with isNaN().
     */
    override fun invoke(insuranceJson: JSONObject): InsuranceSettingsDTO =
        InsuranceSettingsDTO(
            maximumOrdersInsuranceOptIn = insuranceJson.getIntOrNull("maximum_orders_insurance_opt_in"),
            intervalDaysInsuranceOptIn = insuranceJson.optDouble("delivery_invisible_time"),
            enableInsurance = insuranceJson.getIntOrNull("enable_insurance")
        )
}
