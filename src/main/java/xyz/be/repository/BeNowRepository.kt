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
    fun getBeNowTutorial(): Result<Any?>
    fun getBeNowConfig(cityId: Int): Result<Any?>
    fun acceptBeNowRequest(selectServiceType: String?, rentType: Long?, rentTime: Int, promoId: Boolean): Result<Any?>
    fun cancelBeNowRequest(bookingCode: String?): Result<Any?>
    fun cancelRideByCustomer(reasons: String, additionalReason: String): Result<Any?>
    fun confirmBeNowOTP(tipstype: Boolean, otpCode: String, flag: Int, requestType: Int?, packageType: String?, isRentNow: Boolean?, BeNow_payment_info: BeNowPaymentInfoEntity?, insurance_fee_info: InsuranceFeeInfoEntity?, corporate_note: CorporateNoteEntity?, s_latitude: BeNowLocationEntity?, startAddress: BeNowLocationEntity?, d_latitude: BeNowLocationEntity?, multipleDropoff: List<BeNowLocationEntity>?, paymentType: Int, extra: String?, networkType: Double?): Result<Any?>
}
