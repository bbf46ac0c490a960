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

    override fun getBeNowTutorial(): Result<Any?> = resultResolver.process {
        beNowService.getTutorial().run { toBeNowTutorialEntity() }
    }

    override fun getBeNowConfig(cityId: Int): Result<Any?> = resultResolver.process {
        // Unlike the tutorial and ride calls, this response is returned without conversion.
        beNowService.getStatus(cityId = cityId)
    }

    /**
     * All four arguments, including the nullable ones, reach acceptRide unchanged and in the same
     * order.
     */
    override fun acceptBeNowRequest(selectServiceType: String?, rentType: Long?, rentTime: Int, promoId: Boolean): Result<Any?> = resultResolver.process {
        beNowService.acceptRide(selectServiceType, rentType, rentTime, promoId).run { toBeNowAcceptRideInfoEntity() }
    }

    override fun cancelBeNowRequest(bookingCode: String?): Result<Any?> = resultResolver.process {
        beNowService.cancelRide(driverId = bookingCode).run { toBeNowCancelRideInfoEntity() }
    }

    override fun cancelRideByCustomer(reasons: String, additionalReason: String): Result<Any?> = resultResolver.process {
        beNowService.cancelRideByCustomer(reasons, additionalReason)
    }

    /**
     * The sixteen parameters are passed to matchDriver by position, so their order here must match
     * that call's parameter order.
     */
    override fun confirmBeNowOTP(
        tipstype: Boolean,
        otpCode: String,
        flag: Int,
        requestType: Int?,
        packageType: String?,
        isRentNow: Boolean?,
        BeNow_payment_info: BeNowPaymentInfoEntity?,
        insurance_fee_info: InsuranceFeeInfoEntity?,
        corporate_note: CorporateNoteEntity?,
        s_latitude: BeNowLocationEntity?,
        startAddress: BeNowLocationEntity?,
        d_latitude: BeNowLocationEntity?,
        multipleDropoff: List<BeNowLocationEntity>?,
        paymentType: Int,
        extra: String?,
        networkType: Double?
    ): Result<Any?> = resultResolver.process {
        // Each optional entity is converted only when it is non-null, and a null entity is passed
        // on as null. A non-null dropoff list is mapped element by element and keeps its order.
        beNowService.matchDriver(
            tipstype,
            otpCode,
            flag,
            requestType,
            packageType,
            isRentNow,
            BeNow_payment_info?.run { toBeNowPaymentInfo() },
            insurance_fee_info?.run { toInsuranceFeeInfo() },
            corporate_note?.run { toCorporateNote() },
            s_latitude?.run { toBeNowLocation() },
            startAddress?.run { toBeNowLocation() },
            d_latitude?.run { toBeNowLocation() },
            multipleDropoff?.map { it.run { toBeNowLocation() } },
            paymentType,
            extra,
            networkType
        ).run { toBeNowOtpConfirmationEntity() }
    }
}
