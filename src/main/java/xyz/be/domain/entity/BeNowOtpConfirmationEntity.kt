/*
 * Pairs required driver details with vehicle display data for OTP confirmation.
 */
package xyz.be.domain.entity

data class BeNowOtpConfirmationEntity(
    val driverInfo: BeNowDriverInfoEntity,
    val vehicleDisplay: VehicleDisplayEntity
)
