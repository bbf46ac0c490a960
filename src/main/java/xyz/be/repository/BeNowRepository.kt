/*
 * Declares the immediate-ride calls: reading configuration and city services, requesting a driver
 * and reading that driver's details, creating a booking, and cancelling a ride. Like the other
 * repositories, every member returns the shared Result type. Unlike the general repository's flat
 * parameter lists, createNowBooking groups locations, payment, insurance and the corporate note
 * into domain entity objects.
 */
package xyz.be.repository

import xyz.be.domain.entity.BeNowLocationEntity
import xyz.be.domain.entity.BeNowPaymentInfoEntity
import xyz.be.domain.entity.CorporateNoteEntity
import xyz.be.domain.entity.InsuranceFeeInfoEntity
import xyz.be.utils.Result

open interface BeNowRepository {
    open fun getNowConfig(): Result<Any?>
    open fun getCityServices(cityId: Int): Result<Any?>
    /**
     * preTipAmount may be null for a request with no tip.
     */
    open fun requestNowDriver(driverId: String, preTipAmount: Long?, maxSpeed: Int, ignoreInvalidStackPromotion: Boolean): Result<Any?>
    open fun getNowDriverInfo(driverId: String): Result<Any?>

    open fun cancelNowRide(reasons: String, additionalReason: String): Result<Any?>

    /**
     * stopPointLocations may be empty. regionId, isSelfPayment and beOneSpendCoin are nullable,
     * while every entity argument is required.
     */
    open fun createNowBooking(
        isQrCode: Boolean,
        otpCode: String,
        vehicleType: Int,
        regionId: Int?,
        invoiceId: String?,
        isSelfPayment: Boolean?,
        paymentInfo: BeNowPaymentInfoEntity?,
        insuranceInfo: InsuranceFeeInfoEntity?,
        corporateNote: CorporateNoteEntity?,
        customerLocation: BeNowLocationEntity?,
        pickUpLocation: BeNowLocationEntity?,
        dropOffLocation: BeNowLocationEntity?,
        stopPointLocations: List<BeNowLocationEntity>?,
        maxSpeed: Int,
        unifiedPromotionId: String?,
        beOneSpendCoin: Double?
    ): Result<Any?>
}
