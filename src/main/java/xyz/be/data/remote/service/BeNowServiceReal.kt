/*
 * Implements BeNowService by pairing BeNowApiFactory with ApiInvoker. Each method asks the factory
 * for an ApiHandler that holds the request and its parser, then hands it to
 * apiInvoker.invokeHandler and returns that result unchanged. No state is kept between calls.
 * Because the factory builds the JSON body while the handler is being created, body-building
 * errors, such as a user id that toInt() rejects, are thrown before invokeHandler is reached.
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
import xyz.be.networking.ApiInvoker

/**
 * Holds no state besides the two collaborators. Every result type is fixed by the handler the
 * factory returns, so this class adds no mapping of its own.
 */
class BeNowServiceReal(
    private val apiInvoker: ApiInvoker,
    private val apiFactory: BeNowApiFactory,
) : BeNowService {

    /**
     * The raw status JSON from the factory's parser passes through untouched.
     */
    override fun getStatus(cityId: Int): String {
        return apiInvoker.invokeHandler(
            apiFactory.fetchStatus(cityId),
        )
    }

    override fun getTutorial(): BeNowTutorial {
        return apiInvoker.invokeHandler(
            apiFactory.fetchTutorial(),
        )
    }

    /**
     * The values are forwarded by name, so reordering the parameters in either signature cannot
     * swap maxSpeed and the other arguments.
     */
    override fun acceptRide(
        driverId: String?,
        preTipAmount: Long?,
        maxSpeed: Int,
        ignoreInvalidStackPromotion: Boolean
    ): BeNowAcceptRideInfo {
        return apiInvoker.invokeHandler(
            apiFactory.acceptRide(
                driverId = driverId,
                preTipAmount = preTipAmount,
                maxSpeed = maxSpeed,
                ignoreInvalidStackPromotion = ignoreInvalidStackPromotion
            )
        )
    }

    override fun cancelRide(driverId: String?): BeNowCancelRideInfo {
        return apiInvoker.invokeHandler(
            apiFactory.cancelRide(
                driverId = driverId,
            ),
        )
    }

    /**
     * Forwarded by name because both arguments are Strings. Positional passing would compile even
     * if reasons and additionalReason were swapped.
     */
    override fun cancelRideByCustomer(
        reasons: String,
        additionalReason: String
    ): CancelRideResponse {
        return apiInvoker.invokeHandler(
            apiFactory.cancelRideByCustomer(
                reasons = reasons,
                additionalReason = additionalReason
            ),
        )
    }

    /**
     * All sixteen arguments go through named parameters. Several share a type (three BeNowLocation
     * values, several nullable Strings), so named arguments keep, for example, pickUpLocation from
     * landing in dropOffLocation if either signature is reordered.
     */
    override fun matchDriver(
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
    ): BeNowOtpConfirmation {
        return apiInvoker.invokeHandler(
            apiFactory.matchDriver(
                isQrCode = isQrCode,
                otpCode = otpCode,
                vehicleType = vehicleType,
                regionId = regionId,
                invoiceId = invoiceId,
                isSelfPayment = isSelfPayment,
                paymentInfo = paymentInfo,
                insuranceInfo = insuranceInfo,
                corporateNote = corporateNote,
                customerLocation = customerLocation,
                pickUpLocation = pickUpLocation,
                dropOffLocation = dropOffLocation,
                stopPointLocations = stopPointLocations,
                maxSpeed = maxSpeed,
                unifiedPromotionId = unifiedPromotionId,
                beOneSpendCoin = beOneSpendCoin,
            ),
        )
    }

}
