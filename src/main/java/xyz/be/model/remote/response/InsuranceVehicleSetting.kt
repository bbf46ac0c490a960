/*
 * Holds one vehicle's insurance options: enabled flag, default and optional selected package ids,
 * offered packages and optional texts.
 */
package xyz.be.model.remote.response

data class InsuranceVehicleSetting(
    val vehicleId: Int,
    val enabled: Boolean,
    val defaultPackageId: Int,
    val selectedPackageId: Int?,
    val packages: List<InsurancePackage>,
    val hideInsuranceLabelIfOptIn: Boolean? = null,
    val notAvailableDescription: String? = null,
    val cancelDescription: String? = null
)
