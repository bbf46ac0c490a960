/*
 * Extension functions that copy domain entities into the remote transfer objects BeNowRepositoryV1
 * passes to matchDriver. Each one builds its target with named arguments, field for field under
 * the same names, with no computation. A field added to an entity must also be copied here to
 * reach the transfer object.
 */
package xyz.be.repository.v1

import xyz.be.data.remote.dto.BeNowLocation
import xyz.be.data.remote.dto.BeNowPaymentInfo
import xyz.be.data.remote.dto.CorporateNote
import xyz.be.data.remote.dto.InsuranceFeeInfo
import xyz.be.domain.entity.BeNowLocationEntity
import xyz.be.domain.entity.BeNowPaymentInfoEntity
import xyz.be.domain.entity.CorporateNoteEntity
import xyz.be.domain.entity.InsuranceFeeInfoEntity

/**
 * Copies the name, label, address and both coordinates. BeNowRepositoryV1 calls this only on
 * non-null entities.
 */
fun BeNowLocationEntity.toBeNowLocation(): BeNowLocation {
    return BeNowLocation(
        name = name,
        label = label,
        address = address,
        latitude = latitude,
        longitude = longitude,
    )
}

/**
 * Copies all ten payment, fare and subscription fields one to one, with no defaults filled in.
 */
fun BeNowPaymentInfoEntity.toBeNowPaymentInfo(): BeNowPaymentInfo {
    return BeNowPaymentInfo(
        preferredPaymentMode = preferredPaymentMode,
        corpId = corpId,
        cardId = cardId,
        poolFareId = poolFareId,
        fare = fare,
        customerFare = customerFare,
        driverFareFactor = driverFareFactor,
        customerFareFactor = customerFareFactor,
        subscriptionId = subscriptionId,
        couponIdFromSubscription = couponIdFromSubscription
    )
}

/**
 * Both the trip code and the purpose are kept exactly as stored in the entity.
 */
fun CorporateNoteEntity.toCorporateNote(): CorporateNote {
    return CorporateNote(
        tripCode = tripCode,
        purpose = purpose
    )
}

/**
 * The provider id and fee are copied unchanged.
 */
fun InsuranceFeeInfoEntity.toInsuranceFeeInfo(): InsuranceFeeInfo {
    return InsuranceFeeInfo(
        providerId = providerId,
        insuranceFee = insuranceFee
    )
}
