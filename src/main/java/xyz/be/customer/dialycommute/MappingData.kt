/*
 * Converts daily-commute vehicle models into the Region types used by the home screen. toRegion is
 * the entry point and hands each nested object to the matching converter. A converter runs only
 * when its source field is non-null, so a missing fare, coupon, metadata or insurance config stays
 * null. Images instead default to an empty Region.Images, the vehicle type to 0 and the name to an
 * empty string. The converters copy values across and rename some fields, but they do no
 * calculation.
 */
package xyz.be.customer.dialycommute

import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.dailycommute.BestCoupon
import xyz.be.core.data.models.dailycommute.Fare
import xyz.be.core.data.models.dailycommute.Image
import xyz.be.core.data.models.dailycommute.InsuranceConfigVehicle
import xyz.be.core.data.models.dailycommute.MetaData
import xyz.be.core.data.models.dailycommute.Vehicle
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.model.InsuranceConfig

/**
 * Copies each field under the same name.
 */
fun InsuranceConfigVehicle.toInsuranceConfig(): InsuranceConfig {
  return InsuranceConfig(
    enable = this@toInsuranceConfig.enable,
    fee = this@toInsuranceConfig.fee,
    instruction = this@toInsuranceConfig.instruction,
    providerId = this@toInsuranceConfig.providerId,
    articleUrl = this@toInsuranceConfig.articleUrl,
    cancelText = this@toInsuranceConfig.cancelText,
    insuranceCoverage = this@toInsuranceConfig.insuranceCoverage,
    information = this@toInsuranceConfig.information,
    insuranceNewContent = this@toInsuranceConfig.insuranceNewContent,
    title = this@toInsuranceConfig.title
  )
}

fun Vehicle.toRegion(): Region {
  return Region().apply {
    vehicleType = this@toRegion.vehicleType ?: 0
    regionName = this@toRegion.vehicleName ?: ""
    images = this@toRegion.images?.toRegionImages() ?: Region.Images()
    maximumSeat = this@toRegion.maximumSeat
    insuranceConfig = this@toRegion.insuranceConfig?.toInsuranceConfig()
    metaData = this@toRegion.metaData?.toRegionMetaData()
    // regionFare and bestFare both go through toRegionFare, so they share the same promo-code
    // mapping.
    regionFare = this@toRegion.regionFare?.toRegionFare()
    bestCoupon = this@toRegion.bestCoupon?.toCouponMap()
    bestFare = this@toRegion.bestFare?.toRegionFare()
    eta = this@toRegion.eta
    distance = this@toRegion.distance
    customerFareFactor = this@toRegion.customerFareFactor
  }
}


/**
 * Stores the coupon under snake_case keys; a missing field is stored as null.
 */
fun BestCoupon.toCouponMap(): HashMap<String, Any?> {
  val couponMap: HashMap<String, Any?> = hashMapOf()
  couponMap["promo_id"] = promoId
  couponMap["coupon_id"] = couponId
  couponMap["type"] = type
  couponMap["title"] = title
  couponMap["subtitle"] = subtitle
  return couponMap
}

fun Fare.toRegionFare(): Region.RegionFare {
  return Region.RegionFare().apply {
    this.fare = this@toRegionFare.fare
    this.fareWithoutDiscount = this@toRegionFare.fareWithoutDiscount
    // The numeric code maps to an enum: -1 becomes INVALID and 2000 becomes VALID. Any other
    // value, such as 0 or 1, becomes NOT_EXISTS.
    this.canUsePromoCode = when (this@toRegionFare.canUsePromoCode) {
      -1 -> PromoCoupon.USE_CODE.INVALID
      2000 -> PromoCoupon.USE_CODE.VALID
      else -> PromoCoupon.USE_CODE.NOT_EXISTS  // Default for unmatched codes
    }

    this.canUsePromoMsg = this@toRegionFare.canUsePromoMsg
    this.currency = this@toRegionFare.currency
    this.maxFare = this@toRegionFare.maxFare
    this.fareType = this@toRegionFare.fareType
    this.fareForCalulatingDiscount = this@toRegionFare.fareForCalculatingDiscount
    this.surgeFactor = this@toRegionFare.surgeFactor
    this.customerFareFactor = this@toRegionFare.customerFareFactor
  }
}

fun Image.toRegionImages(): Region.Images {
  return Region.Images().apply {
    // A missing icon becomes an empty string, so the field is never null.
    confirmBookingIcon = this@toRegionImages.confirmBookingIcon ?: ""
  }
}

/**
 * Copies the four metadata fields one-to-one into the constructor.
 */
fun MetaData.toRegionMetaData(): Region.MetaData {
  return Region.MetaData(
    label = this@toRegionMetaData.label,
    description = this@toRegionMetaData.description,
    commutePlanMessage1 = this@toRegionMetaData.commutePlanMessage1,
    commutePlanMessage2 = this@toRegionMetaData.commutePlanMessage2
  )
}
