/*
 * Declares the blocking, synchronous operations for the ride flow: status, tutorial, accept,
 * match, cancel and cancel by customer. Each call returns a parsed result directly rather than a
 * handler.
 */
package xyz.be.data.remote.service

import xyz.be.data.remote.dto.BeNowAcceptRideInfo
import xyz.be.data.remote.dto.BeNowCancelRideInfo
import xyz.be.data.remote.dto.BeNowLocation
import xyz.be.data.remote.dto.BeNowOtpConfirmation
import xyz.be.data.remote.dto.BeNowPaymentInfo
import xyz.be.data.remote.dto.BeNowTutorial
import xyz.be.data.remote.dto.CancelRideResponse
import xyz.be.data.remote.dto.CorporateNote
import xyz.be.data.remote.dto.InsuranceFeeInfo

/**
 * Every method returns its result from the call itself. Failures therefore reach callers as
 * exceptions rather than as a wrapped error value.
 */
interface BeNowService {
    fun getTutorial(): BeNowTutorial
    /**
     * The status comes back as raw JSON text for the caller to interpret.
     */
    fun getStatus(cityId: Int): String
    fun acceptRide(
        driverId: String?,
        preTipAmount: Long?,
        maxSpeed: Int,
        ignoreInvalidStackPromotion: Boolean,
    ): BeNowAcceptRideInfo
    fun cancelRide(driverId: String?): BeNowCancelRideInfo
    fun cancelRideByCustomer(reasons: String, additionalReason: String): CancelRideResponse
    /**
     * The many nullable parameters each control whether a key or block appears in the match
     * request. Null means omitted, not cleared.
     */
    @Suppress("LongParameterList")
    fun matchDriver(
        isQrCode: Boolean,
        otpCode: String,
        vehicleType: Int,
        regionId: Int?,
        invoiceId: String?,
        isSelfPayment: Boolean?,
        paymentInfo: BeNowPaymentInfo?,
        insuranceInfo: InsuranceFeeInfo?,
        corporateNote: CorporateNote?,
        customerLocation: BeNowLocation?,
        pickUpLocation: BeNowLocation?,
        dropOffLocation: BeNowLocation?,
        stopPointLocations: List<BeNowLocation>?,
        maxSpeed: Int,
        unifiedPromotionId: String?,
        beOneSpendCoin: Double?,
    ): BeNowOtpConfirmation
}
