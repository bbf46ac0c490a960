/*
 * Carries the result of a successful BeNow booking confirmation.
 */
package xyz.be.customer.home.fragments

import xyz.be.domain.entity.BeNowDriverInfoEntity
import xyz.be.domain.entity.VehicleDisplayEntity

class BeNowConfirmSucceeded(val otp: String, val driverInfo: BeNowDriverInfoEntity, val vehicleDisplay: VehicleDisplayEntity)
