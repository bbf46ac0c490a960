/*
 * Per-vehicle insurance setup: defaultPackageId is required, while selectedPackageId and the texts
 * may be null.
 */
package xyz.be.data.remote.dto

data class InsuranceVehicleSettingDTO(
    val vehicleId: Int,
    val enabled: Boolean,
    val defaultPackageId: Int,
    val selectedPackageId: Int?,
    val packages: List<*>,
    val hideInsuranceLabelIfOptIn: Boolean?,
    val notAvailableDescription: String?,
    val cancelDescription: String?
)
