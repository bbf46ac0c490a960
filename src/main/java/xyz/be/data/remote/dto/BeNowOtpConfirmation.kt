/*
 * Pairs required driver info with the vehicle display for a confirmed OTP.
 */
package xyz.be.data.remote.dto

class BeNowOtpConfirmation(
    val driverInfo: BeNowDriverInfo,
    val vehicleDisplay: VehicleDisplay,
)
