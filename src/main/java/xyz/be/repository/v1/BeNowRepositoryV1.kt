/*
 * Implements BeNowRepository by forwarding each call to BeNowService inside the shared
 * ResultResolver, so every method returns a Result and no Exception escapes. Some responses go
 * through a to...Entity conversion inside the same block, so a failure there also ends as an error
 * Result. Others are returned exactly as the service gave them. Entities passed in are turned into
 * transfer objects with the extension functions in DtoTransformationExtsKt before the service
 * call.
 */
package xyz.be.repository.v1

import xyz.be.data.remote.service.BeNowService
import xyz.be.domain.entity.BeNowLocationEntity
import xyz.be.domain.entity.BeNowPaymentInfoEntity
import xyz.be.domain.entity.CorporateNoteEntity
import xyz.be.domain.entity.InsuranceFeeInfoEntity
import xyz.be.repository.BeNowRepository
import xyz.be.repository.utils.ResultResolver
import xyz.be.utils.Result

class BeNowRepositoryV1(
    private val beNowService: BeNowService,
    private val resultResolver: ResultResolver
) : BeNowRepository {

    override fun getNowConfig(): Result<Any?> = resultResolver.process {
        beNowService.getTutorial().run { toBeNowTutorialEntity() }
    }

    override fun getCityServices(cityId: Int): Result<Any?> = resultResolver.process {
        // Unlike the tutorial and ride calls, this response is returned without conversion.
        beNowService.getStatus(cityId = cityId)
    }

    /**
     * All four arguments, including the nullable ones, reach acceptRide unchanged and in the same
     * order.
     */
    override fun requestNowDriver(driverId: String, preTipAmount: Long?, maxSpeed: Int, ignoreInvalidStackPromotion: Boolean): Result<Any?> = resultResolver.process {
        beNowService.acceptRide(driverId, preTipAmount, maxSpeed, ignoreInvalidStackPromotion).run { toBeNowAcceptRideInfoEntity() }
    }

    override fun getNowDriverInfo(driverId: String): Result<Any?> = resultResolver.process {
        beNowService.cancelRide(driverId = driverId).run { toBeNowCancelRideInfoEntity() }
    }

    override fun cancelNowRide(reasons: String, additionalReason: String): Result<Any?> = resultResolver.process {
        beNowService.cancelRideByCustomer(reasons, additionalReason)
    }

    /**
     * The sixteen parameters are passed to matchDriver by position, so their order here must match
     * that call's parameter order.
     */
    override fun createNowBooking(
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
    ): Result<Any?> = resultResolver.process {
        // Each optional entity is converted only when it is non-null, and a null entity is passed
        // on as null. A non-null dropoff list is mapped element by element and keeps its order.
        beNowService.matchDriver(
            isQrCode,
            otpCode,
            vehicleType,
            regionId,
            invoiceId,
            isSelfPayment,
            paymentInfo?.run { toBeNowPaymentInfo() },
            insuranceInfo?.run { toInsuranceFeeInfo() },
            corporateNote?.run { toCorporateNote() },
            customerLocation?.run { toBeNowLocation() },
            pickUpLocation?.run { toBeNowLocation() },
            dropOffLocation?.run { toBeNowLocation() },
            stopPointLocations?.map { it.run { toBeNowLocation() } },
            maxSpeed,
            unifiedPromotionId,
            beOneSpendCoin
        ).run { toBeNowOtpConfirmationEntity() }
    }
}
