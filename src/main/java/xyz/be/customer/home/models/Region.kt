/*
 * Models one bookable vehicle region as parsed from a Gson JSON response, along with its fares,
 * coupon data and display settings, and carries it between Android components as a hand-written
 * Parcelable. The getters pick between two fare objects, bestFare and regionFare, according to an
 * isPriorityBestCoupon flag, then derive display strings from the chosen one. optBestCoupon turns
 * the loosely typed best-coupon map into a typed coupon and caches it in a field that Gson skips
 * but the parcel keeps. Every nested class follows the same rule: the parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package xyz.be.customer.home.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import xyz.be.core.data.enums.RouteDirectionEnums
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.FixedRouteData
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.customer.R
import xyz.be.customer.newHome.model.InsuranceConfig
import xyz.be.customer.utils.gson.GsonUtils

data class Region(
  var isSelected: Boolean = false,
  @SerializedName("vehicle_type") var vehicleType: Int = 1,
  @SerializedName("allow_book_for_others") var allowBookForOthers: Boolean = false,
  @SerializedName("allow_multiple_dest") var allowMultipleDest: Boolean = false,
  @SerializedName("support_round_trip") var supportRoundTrip: Boolean = false,
  @SerializedName("region_id") var regionId: Int? = 1,
  @SerializedName("operator_id") var operatorId: Int = 0,
  @SerializedName("ride_type") private var rideType: Int? = 0,
  @SerializedName("region_name") var regionName: String = "Auto",
  @SerializedName("customer_fare_factor") var customerFareFactor: Double? = 1.0,
  @SerializedName("driver_fare_factor") var driverFareFactor: Double? = 1.0,
  @SerializedName("images") var images: Images = Images(),
  @SerializedName("reverse_bidding_enabled") var reverseBid: Int = 0,
  @SerializedName(value = "region_fare", alternate = ["fare"]) var regionFare: RegionFare? = null,
  @SerializedName("best_fare") var bestFare: RegionFare? = null,
  @SerializedName("best_coupon") var bestCoupon: HashMap<String, Any?>? = null,
  @Transient private var bestCouponDetail: PromoCoupon? = null,
  @SerializedName("min_trip_radius") var minTripDistance: Float = 0f,
  @SerializedName("information_text") var informationText: String? = null,
  @SerializedName("information_title") var informationTitle: String? = null,
  @SerializedName("meta_data") var metaData: MetaData? = null,
  @SerializedName("schedule_config") var scheduleConfig: ScheduleConfig? = null,
  @SerializedName("insurance_setting") var insuranceConfig: InsuranceConfig? = null,
  @SerializedName("pretip_setting") var preTipConfig: PreTipResponse? = null,
  @SerializedName("selected_vehicles") val selectedVehicles: List<Int>? = null,
  @SerializedName("waiting_time_in_seconds") val waitingTimeInSeconds: Int? = null,
  @SerializedName("list_location_of_interest") val locationOfInterestSettingList: List<LocationOfInterestSetting>? = null,
  @SerializedName("maximum_seat") var maximumSeat: Int? = null,
  @SerializedName("price_trend") private var priceTrend: String? = "",
  @SerializedName("allowed_payment_method") var isAllowedPaymentMethod: Boolean = true,
  @SerializedName("allowed_payment_method_message") var allowedPaymentMethodMessage: String? = null,
  @SerializedName("popup_warning_offline_trip") var popupWarningOfflineTrip: String = "",
  @SerializedName("distance") var distance: Double = 0.0,
  @SerializedName("eta") var eta: Double = 0.0,
  @SerializedName("max_fare") var maxFare: RegionFare? = null,
  @SerializedName("apply_max_fare_msg") var applyMaxFareMsg: String = "",
  @SerializedName("route_direction_type") var routeDirectionType: RouteDirectionEnums = RouteDirectionEnums.ROUTE_DIRECTION_NORMAL,
  @SerializedName("is_pool_dispatch") var isPoolDispatch: Boolean = false,
  @SerializedName("guideline") var guideline: Guideline? = null,
  @SerializedName("be_point_data") var fareBeOne: FareBeOne? = null,
  @SerializedName("fixed_route_data") val fixedRouteData: FixedRouteData? = null,
  @SerializedName("total_debt_amount") val totalDebtAmount: Double? = 0.0
) : Parcelable {
  // Reads fields in exactly the order writeToParcel writes them; one shifted read misaligns every
  // later field. Each nullable value is preceded by an int flag, 0 for null and nonzero for
  // present. For example, regionId = 5 is stored as 1 then 5 and read back as 5, while a null
  // regionId is stored as a single 0 and read back as null.
  private constructor(parcel: Parcel) : this(
    parcel.readInt() != 0,
    parcel.readInt(),
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.readInt(),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.readString()!!,
    if (parcel.readInt() == 0) null else parcel.readDouble(),
    if (parcel.readInt() == 0) null else parcel.readDouble(),
    Images.CREATOR.createFromParcel(parcel),
    parcel.readInt(),
    if (parcel.readInt() == 0) null else RegionFare.CREATOR.createFromParcel(parcel),
    if (parcel.readInt() == 0) null else RegionFare.CREATOR.createFromParcel(parcel),
    (
      if (parcel.readInt() == 0) {
        null
      } else {
        // Rebuilds the map from a count followed by key/value pairs. mutableMapOf returns a
        // LinkedHashMap, which is a HashMap subclass, so the cast below succeeds and the entries
        // keep the order they were written in.
        mutableMapOf<String, Any?>().apply {
          repeat(parcel.readInt()) {
            // Values come back through Parcel.readValue with Region's class loader, so each stored
            // value must be a type that Parcel.writeValue can write.
            put(parcel.readString()!!, parcel.readValue(Region::class.java.classLoader))
          }
        }
      }
      ) as HashMap<String, Any?>?,
    parcel.readSerializable() as PromoCoupon?,
    parcel.readFloat(),
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() == 0) null else MetaData.CREATOR.createFromParcel(parcel),
    if (parcel.readInt() == 0) null else ScheduleConfig.CREATOR.createFromParcel(parcel),
    if (parcel.readInt() == 0) null else InsuranceConfig.CREATOR.createFromParcel(parcel),
    if (parcel.readInt() == 0) {
      null
    } else {
      PreTipResponse.CREATOR.createFromParcel(
        parcel
      )
    },
    if (parcel.readInt() == 0) {
      null
    } else {
      // The element count is written before the ints, so an empty list round-trips as an empty
      // list and not as null.
      mutableListOf<Int>().apply {
        repeat(parcel.readInt()) {
          add(parcel.readInt())
        }
      }
    },
    if (parcel.readInt() == 0) null else parcel.readInt(),
    if (parcel.readInt() == 0) {
      null
    } else {
      // Each setting is rebuilt through its own CREATOR, in list order, after the count.
      mutableListOf<LocationOfInterestSetting>().apply {
        repeat(parcel.readInt()) {
          add(parcelableCreator<LocationOfInterestSetting>().createFromParcel(parcel))
        }
      }
    },
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.readString(),
    parcel.readInt() != 0,
    parcel.readString(),
    parcel.readString()!!,
    parcel.readDouble(),
    parcel.readDouble(),
    if (parcel.readInt() == 0) null else RegionFare.CREATOR.createFromParcel(parcel),
    parcel.readString()!!,
    RouteDirectionEnums.valueOf(parcel.readString()!!),
    parcel.readInt() != 0,
    if (parcel.readInt() == 0) null else Guideline.CREATOR.createFromParcel(parcel),
    if (parcel.readInt() == 0) null else FareBeOne.CREATOR.createFromParcel(
      parcel
    ),
    if (parcel.readInt() == 0) {
      null
    } else {
      FixedRouteData.CREATOR.createFromParcel(
        parcel
      )
    },
    if (parcel.readInt() == 0) null else parcel.readDouble()
  )
  // Two regions count as equal when regionId, operatorId, rideType and vehicleType match and
  // regionName matches ignoring case; no other field is compared. For example, "Auto" and "auto"
  // with the same ids are equal. Any exception during the comparison yields false.
  override fun equals(other: Any?): Boolean {
    return try {
      other is Region && other.regionId == regionId && other.operatorId == operatorId && other.rideType == rideType &&
        other.vehicleType == vehicleType && other.regionName.equals(regionName, true)
    } catch (e: Exception) {
      false
    }
  }

  // Returns Double.toString of the chosen fare, so 25000.0 becomes "25000.0". Returns null when no
  // fare object applies or the chosen fare has a null fare.
  fun getBookingFareString(isPriorityBestCoupon: Boolean): String? {
    return getVehicleFare(isPriorityBestCoupon)?.toString()
  }

  // The result starts as INVALID. bestFare is consulted only when prioritized, and a null code on
  // the chosen object also maps to INVALID. When neither fare object exists, the result is
  // INVALID.
  fun getCanUsePromoCode(isPriorityBestCoupon: Boolean): PromoCoupon.USE_CODE {
    var canUsePromoCode: PromoCoupon.USE_CODE = PromoCoupon.USE_CODE.INVALID
    if (isPriorityBestCoupon) {
      bestFare?.let {
        return it.canUsePromoCode ?: PromoCoupon.USE_CODE.INVALID
      }
    }
    // A present region fare decides the result unless a prioritized best fare already did
    regionFare?.let {
      canUsePromoCode = it.canUsePromoCode ?: PromoCoupon.USE_CODE.INVALID
    }
    return canUsePromoCode
  }

  // Like getCanUsePromoCode, a present bestFare wins when prioritized, and its message is
  // returned even when that message is null. With no fare objects, the result is null.
  fun getCanUsePromoMsg(isPriorityBestCoupon: Boolean): String? {
    if (isPriorityBestCoupon) {
      bestFare?.let {
        return it.canUsePromoMsg
      }
    }
    regionFare?.let {
      return it.canUsePromoMsg
    }
    return null
  }

  // Currency is read only from regionFare, never from bestFare, whatever priority the other
  // getters use. It is an empty string when regionFare or its currency is null.
  fun getCurrency(): String {
    return if (regionFare?.currency != null) regionFare!!.currency!! else ""
  }

  // The metaData text takes precedence; the top-level informationText is used only when metaData
  // or its text is null.
  fun getInfoText(): String? {
    return metaData?.informationText ?: informationText
  }

  // Same precedence as getInfoText: the metaData title first, then the top-level title.
  fun getInfoTitle(): String? {
    return metaData?.informationTitle ?: informationTitle
  }

  // A nonzero max fare hides the original fare. For example, a maxFare of 50000.0 gives null,
  // while a maxFare of null or 0.0 with a fareWithoutDiscount of 30000.0 gives "30000.0". All
  // values come from the same fare object the priority flag selects.
  fun getOriginalFareString(isPriorityBestCoupon: Boolean): String? {
    val fareWithoutDiscount = getVehicleFareWithoutDiscount(isPriorityBestCoupon)
    val maxFare = getVehicleMaxFare(isPriorityBestCoupon)
    return if (maxFare != null && maxFare != 0.0) null else fareWithoutDiscount?.toString()
  }

  // Matches the raw string against the enum constant names, case-sensitively. The default empty
  // string, null or any other text gives NONE.
  fun getPriceTrend(): TrendType {
    return when {
      priceTrend == TrendType.DOWN.name -> TrendType.DOWN
      priceTrend == TrendType.UP.name -> TrendType.UP
      else -> TrendType.NONE
    }
  }

  // The condition groups as (nonzero max fare) or (missing undiscounted fare) or (missing fare),
  // because && binds tighter than ||. For example, fareWithoutDiscount 30000.0 and fare 25000.0
  // with no max fare give "5000.0". A discount larger than the original yields a negative string.
  fun getPromotionAmount(isPriorityBestCoupon: Boolean): String? {
    val fareWithoutDiscount = getVehicleFareWithoutDiscount(isPriorityBestCoupon)
    val fare = getVehicleFare(isPriorityBestCoupon)
    val maxFare = getVehicleMaxFare(isPriorityBestCoupon)
    return if (maxFare != null && maxFare != 0.0 || fareWithoutDiscount == null || fare == null) null else "${fareWithoutDiscount - fare}"
  }

  // Only vehicleType 1 combined with rideType 2 selects the pool tab drawable; every other
  // combination, including a null rideType, gets the plain tab drawable.
  fun getTabSelected() = if (vehicleType == 1 && rideType != null && rideType == 2) {
    R.drawable.ic_auto_pool_tab_selected
  } else {
    R.drawable.ic_auto_tab_selected
  }

  // When prioritized and bestFare exists, its fare is returned even if that fare is null; there is
  // no fallback to regionFare in that case. regionFare is used only when not prioritized or when
  // bestFare is null.
  fun getVehicleFare(isPriorityBestCoupon: Boolean): Double? {
    if (isPriorityBestCoupon) {
      bestFare?.let {
        return it.fare
      }
    }
    regionFare?.let {
      return it.fare
    }
    return null
  }

  // Uses the same selection as getVehicleFare. A present bestFare returns its fareWithoutDiscount
  // even when that value is null.
  fun getVehicleFareWithoutDiscount(isPriorityBestCoupon: Boolean): Double? {
    if (isPriorityBestCoupon) {
      bestFare?.let {
        return it.fareWithoutDiscount
      }
    }
    regionFare?.let {
      return it.fareWithoutDiscount
    }
    return null
  }

  // Uses the same selection as getVehicleFare. A null or 0.0 result is what lets
  // getOriginalFareString and getPromotionAmount produce a value.
  fun getVehicleMaxFare(isPriorityBestCoupon: Boolean): Double? {
    if (isPriorityBestCoupon) {
      bestFare?.let {
        return it.maxFare
      }
    }
    regionFare?.let {
      return it.maxFare
    }
    return null
  }

  // Parses the best coupon map into a promotion or a coupon, depending on its "type" entry
  fun optBestCoupon(): PromoCoupon? {
    // Reparses on every call while the map has a matching type. If bestCoupon is null, lacks
    // "type", or has another type, bestCouponDetail keeps whatever it held before, which may be a
    // value restored from a parcel.
    bestCoupon?.let {
      if (it.containsKey("type")) {
        when (bestCoupon!!["type"].toString().equals("promo", true)) {
          // The map is first written to JSON text with a plain Gson and then parsed with the
          // shared Gson into the typed class. This round trip converts untyped map values into
          // typed fields. The type test ignores case, so "Promo" also matches.
          true -> bestCouponDetail = GsonUtils.getGson().fromJson(
            Gson().toJson(
              bestCoupon
            ), PromotionInfo::class.java
          )

          // Only "coupon", ignoring case, parses into CouponInfo; any other value assigns nothing.
          // A null type value becomes the string "null" and matches neither branch.
          false -> if (bestCoupon!!["type"].toString().equals("coupon", true)) {
            bestCouponDetail = GsonUtils.getGson().fromJson(
              Gson().toJson(
                bestCoupon
              ), CouponInfo::class.java
            )
          }
        }
      }
    }
    // Returns the cached detail, so callers after a non-matching call still see the last
    // successful parse.
    return bestCouponDetail
  }

  // Write order is the wire format that the private parcel constructor reads back. Adding,
  // removing or reordering a field must be mirrored there at the same position.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.run {
      writeInt(if (isSelected) 1 else 0)
      writeInt(vehicleType)
      writeInt(if (allowBookForOthers) 1 else 0)
      writeInt(if (allowMultipleDest) 1 else 0)
      writeInt(if (supportRoundTrip) 1 else 0)
      // The nullable pattern used throughout: write 0 for null; otherwise write 1 followed by the
      // value. For example, regionId 5 writes 1 then 5.
      regionId.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it)
        }
      }
      writeInt(operatorId)
      rideType.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it)
        }
      }
      writeString(regionName)
      customerFareFactor.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeDouble(it)
        }
      }
      driverFareFactor.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeDouble(it)
        }
      }
      // images is non-null, so no flag precedes it, and the constructor calls Images.CREATOR
      // directly.
      images.writeToParcel(this, flags)
      writeInt(reverseBid)
      regionFare.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      bestFare.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      // Writes the entry count, then each key followed by its value through writeValue, matching
      // the read loop in the constructor.
      bestCoupon.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it.size)
          it.forEach { (key, value) ->
            writeString(key)
            writeValue(value)
          }
        }
      }
      // Written with Java serialization through writeSerializable, which also accepts null. The
      // constructor's readSerializable then returns null.
      writeSerializable(bestCouponDetail)
      writeFloat(minTripDistance)
      writeString(informationText)
      writeString(informationTitle)
      metaData.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      scheduleConfig.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      insuranceConfig.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      preTipConfig.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      // Count-prefixed, so the reader knows how many ints to consume before the next field.
      selectedVehicles.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it.size)
          for (element in it) {
            writeInt(element)
          }
        }
      }

      waitingTimeInSeconds.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it)
        }
      }

      // Each element writes itself through its own writeToParcel, which the constructor reverses
      // with LocationOfInterestSetting.CREATOR.
      locationOfInterestSettingList.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it.size)
          for (address in it) {
            address.writeToParcel(this, flags)
          }
        }
      }
      maximumSeat.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeInt(it)
        }
      }
      // Nullable strings need no flag, because writeString stores null itself and readString
      // returns it.
      writeString(priceTrend)
      writeInt(if (isAllowedPaymentMethod) 1 else 0)
      writeString(allowedPaymentMethodMessage)
      writeString(popupWarningOfflineTrip)
      writeDouble(distance)
      writeDouble(eta)
      maxFare.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      writeString(applyMaxFareMsg)
      // The enum is stored by constant name and restored with valueOf, so a name unknown to
      // RouteDirectionEnums makes reading throw IllegalArgumentException.
      writeString(routeDirectionType.name)
      writeInt(if (isPoolDispatch) 1 else 0)
      guideline.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      fareBeOne.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      fixedRouteData.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          it.writeToParcel(this, flags)
        }
      }
      // This is the last field on the wire and is read by the final argument of the parcel
      // constructor.
      totalDebtAmount.let {
        if (it == null) {
          writeInt(0)
        } else {
          writeInt(1)
          writeDouble(it)
        }
      }
    }
  }

  // Returns 0 because no field carries a file descriptor.
  override fun describeContents() = 0

  // Folds only the fields that equals compares, with the multiplier 31, and folds regionName
  // ignoring case, so regions that are equal always share a hash.
  override fun hashCode(): Int {
    var result = vehicleType
    result = 31 * result + (regionId?.hashCode() ?: 0)
    result = 31 * result + operatorId
    result = 31 * result + (rideType?.hashCode() ?: 0)
    result = 31 * result + regionName.fold(0) { h, c -> 31 * h + c.uppercaseChar().lowercaseChar().code }
    return result
  }

  // Lists every property, including the private and transient ones.
  override fun toString(): String {
    return "Region(isSelected=$isSelected, vehicleType=$vehicleType, allowBookForOthers=$allowBookForOthers, allowMultipleDest=$allowMultipleDest, supportRoundTrip=$supportRoundTrip, regionId=$regionId, operatorId=$operatorId, rideType=$rideType, regionName=$regionName, customerFareFactor=$customerFareFactor, driverFareFactor=$driverFareFactor, images=$images, reverseBid=$reverseBid, regionFare=$regionFare, bestFare=$bestFare, bestCoupon=$bestCoupon, bestCouponDetail=$bestCouponDetail, minTripDistance=$minTripDistance, informationText=$informationText, informationTitle=$informationTitle, metaData=$metaData, scheduleConfig=$scheduleConfig, insuranceConfig=$insuranceConfig, preTipConfig=$preTipConfig, selectedVehicles=$selectedVehicles, waitingTimeInSeconds=$waitingTimeInSeconds, locationOfInterestSettingList=$locationOfInterestSettingList, maximumSeat=$maximumSeat, priceTrend=$priceTrend, isAllowedPaymentMethod=$isAllowedPaymentMethod, allowedPaymentMethodMessage=$allowedPaymentMethodMessage, popupWarningOfflineTrip=$popupWarningOfflineTrip, distance=$distance, eta=$eta, maxFare=$maxFare, applyMaxFareMsg=$applyMaxFareMsg, routeDirectionType=$routeDirectionType, isPoolDispatch=$isPoolDispatch, guideline=$guideline, fareBeOne=$fareBeOne, fixedRouteData=$fixedRouteData, totalDebtAmount=$totalDebtAmount)"
  }

  // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up to
  // unparcel a Region.
  companion object CREATOR : Parcelable.Creator<Region> {
    override fun createFromParcel(parcel: Parcel): Region {
      return Region(parcel)
    }

    /**
     * Returns an array of the requested size filled with nulls, as Parcelable.Creator expects.
     */
    override fun newArray(size: Int): Array<Region?> {
      return arrayOfNulls(size)
    }
  }

  // A named fee attribute with its list of options. In the parcel, the list is written as a null
  // flag, then a count, then each AttributeValue.
  data class Attribute(
    @SerializedName("name") var name: String? = null,
    @SerializedName("values") var values: List<AttributeValue>? = null
  ) : Parcelable {
    /**
     * Reads the name, then the optional list, in the order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
      parcel.readString(),
      if (parcel.readInt() == 0) {
        null
      } else {
        mutableListOf<AttributeValue>().apply {
          repeat(parcel.readInt()) {
            add(
              AttributeValue.CREATOR.createFromParcel(parcel)
            )
          }
        }
      }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        writeString(name)
        values.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeInt(it.size)
            for (value in it) {
              value.writeToParcel(this, flags)
            }
          }
        }
      }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Attribute> {
      override fun createFromParcel(parcel: Parcel): Attribute {
        return Attribute(parcel)
      }

      override fun newArray(size: Int): Array<Attribute?> {
        return arrayOfNulls(size)
      }
    }
  }

  // One option with its fee. Both fields are written without flags: the string carries its own
  // null, and fee is non-null.
  data class AttributeValue(
    @SerializedName("option") var option: String? = null,
    @SerializedName("fee") var fee: Double = 0.0
  ) : Parcelable {
    private constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        writeString(option)
        writeDouble(fee)
      }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AttributeValue> {
      override fun createFromParcel(parcel: Parcel): AttributeValue {
        return AttributeValue(parcel)
      }

      override fun newArray(size: Int): Array<AttributeValue?> {
        return arrayOfNulls(size)
      }
    }
  }

  // Point-based fare figures. Only bestFareWithBeOne is nullable, so it alone is written with a
  // presence flag.
  data class FareBeOne(
    @SerializedName("is_enable") var isEnable: Boolean = false,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("content") var content: String? = null,
    @SerializedName("spend_coin") var spendCoin: Double = 0.0,
    @SerializedName("fare_applying_be_point") var fareWithBeOne: Double = 0.0,
    @SerializedName("best_fare_applying_be_point") var bestFareWithBeOne: Double? = null,
    @SerializedName("original_be_point_fare") var originFare: Double = 0.0,
    @SerializedName("booking_fare_applying_be_point") var bookingFareWithBeOne: Double = 0.0
  ) : Parcelable {
    /**
     * The sixth read consumes the flag for bestFareWithBeOne, matching the single flagged write.
     */
    private constructor(parcel: Parcel) : this(
      parcel.readInt() != 0,
      parcel.readString(),
      parcel.readString(),
      parcel.readDouble(),
      parcel.readDouble(),
      if (parcel.readInt() == 0) null else parcel.readDouble(),
      parcel.readDouble(),
      parcel.readDouble()
    )

    /**
     * The order here is the wire format: the boolean, two strings, two doubles, the flagged
     * double, then two doubles.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        writeInt(if (isEnable) 1 else 0)
        writeString(icon)
        writeString(content)
        writeDouble(spendCoin)
        writeDouble(fareWithBeOne)
        bestFareWithBeOne.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeDouble(it)
          }
        }
        writeDouble(originFare)
        writeDouble(bookingFareWithBeOne)
      }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FareBeOne> {
      override fun createFromParcel(parcel: Parcel): FareBeOne {
        return FareBeOne(parcel)
      }

      override fun newArray(size: Int): Array<FareBeOne?> {
        return arrayOfNulls(size)
      }
    }
  }

  // Guideline content with two optional counters. Each counter is written with its own presence
  // flag.
  data class Guideline(
    @SerializedName("content") val content: String? = null,
    @SerializedName("total_display_per_install") val totalDisplayTime: Int? = 0,
    @SerializedName("gap_time_minutes") val gapTimeMinutes: Int? = 0
  ) : Parcelable {
    /**
     * The two flagged ints are read in the same order they are written: totalDisplayTime first,
     * then gapTimeMinutes.
     */
    private constructor(parcel: Parcel) : this(
      parcel.readString(),
      if (parcel.readInt() == 0) null else parcel.readInt(),
      if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        writeString(content)
        totalDisplayTime.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeInt(it)
          }
        }
        gapTimeMinutes.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeInt(it)
          }
        }
      }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Guideline> {
      override fun createFromParcel(parcel: Parcel): Guideline {
        return Guideline(parcel)
      }

      override fun newArray(size: Int): Array<Guideline?> {
        return arrayOfNulls(size)
      }
    }
  }

  // Holds a single optional icon string. Region always writes it without a flag, because the
  // images property itself is non-null.
  data class Images(
    @SerializedName("confirm_booking_icon") var confirmBookingIcon: String? = null
  ) : Parcelable {
    private constructor(parcel: Parcel) : this(
      parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        writeString(confirmBookingIcon)
      }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Images> {
      override fun createFromParcel(parcel: Parcel): Images {
        return Images(parcel)
      }

      override fun newArray(size: Int): Array<Images?> {
        return arrayOfNulls(size)
      }
    }
  }

  // Holds optional texts that override the top-level info text and title in Region's getters.
  // Every field is a nullable string, so the parcel uses plain writeString with no flags.
  data class MetaData(
    @SerializedName("information_text") var informationText: String? = null,
    @SerializedName("information_title") var informationTitle: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("label") var label: String? = null,
    @SerializedName("commute_plan_message_1") var commutePlanMessage1: String? = null,
    @SerializedName("commute_plan_message_2") var commutePlanMessage2: String? = null
  ) : Parcelable {
    private constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        writeString(informationText)
        writeString(informationTitle)
        writeString(description)
        writeString(label)
        writeString(commutePlanMessage1)
        writeString(commutePlanMessage2)
      }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MetaData> {
      override fun createFromParcel(parcel: Parcel): MetaData {
        return MetaData(parcel)
      }

      override fun newArray(size: Int): Array<MetaData?> {
        return arrayOfNulls(size)
      }
    }
  }

  // One fare quote. Region reads it through bestFare, regionFare or maxFare. Gson maps each field
  // from its SerializedName key, and the parcel uses flags for nullable numbers, count-prefixed
  // lists, and an enum name for canUsePromoCode.
  data class RegionFare(
    @SerializedName("fare") var fare: Double? = null,
    @SerializedName("fare_without_discount") var fareWithoutDiscount: Double? = null,
    @SerializedName("can_use_promo_code") var canUsePromoCode: PromoCoupon.USE_CODE? = null,
    @SerializedName("can_use_promo_msg") var canUsePromoMsg: String? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("max_fare") var maxFare: Double? = null,
    @SerializedName("fare_type") var fareType: String? = null,
    @SerializedName("fare_for_calulating_discount") var fareForCalulatingDiscount: Double? = null,
    @SerializedName("surge_factor") var surgeFactor: Float = 0f,
    @SerializedName("customer_fare_factor") var customerFareFactor: Float = 0f,
    @SerializedName("booking_fare") val bookingFare: Double? = null,
    @SerializedName("using_subscription") val isUsingSubscription: Boolean = false,
    @SerializedName("addn_fee_note") val additionalFeeNote: String? = null,
    @SerializedName("subscription_price") val subscriptionPrice: Double? = null,
    @SerializedName("coupon_title") val couponTitle: String? = null,
    @SerializedName("attributes") var attributes: List<Attribute>? = null,
    @SerializedName("valid_coupon_ids") var validCouponIds: List<Int>? = null,
    @SerializedName("valid_promo_ids") var validPromoIds: List<Int>? = null,
    @SerializedName("unified_promotion_id") var unifiedPromotionId: String? = null
  ) : Parcelable {
    /**
     * The canUsePromoCode flag is followed by the enum name, which is restored with valueOf. An
     * unknown name throws IllegalArgumentException.
     */
    private constructor(parcel: Parcel) : this(
      if (parcel.readInt() == 0) null else parcel.readDouble(),
      if (parcel.readInt() == 0) null else parcel.readDouble(),
      if (parcel.readInt() == 0) null else PromoCoupon.USE_CODE.valueOf(
        parcel.readString()!!
      ),
      parcel.readString(),
      parcel.readString(),
      if (parcel.readInt() == 0) null else parcel.readDouble(),
      parcel.readString(),
      if (parcel.readInt() == 0) null else parcel.readDouble(),
      parcel.readFloat(),
      parcel.readFloat(),
      if (parcel.readInt() == 0) null else parcel.readDouble(),
      parcel.readInt() != 0,
      parcel.readString(),
      if (parcel.readInt() == 0) null else parcel.readDouble(),
      parcel.readString(),
      if (parcel.readInt() == 0) {
        null
      } else {
        mutableListOf<Attribute>().apply {
          repeat(parcel.readInt()) {
            add(
              Attribute.CREATOR.createFromParcel(parcel)
            )
          }
        }
      },
      if (parcel.readInt() == 0) {
        null
      } else {
        mutableListOf<Int>().apply {
          repeat(parcel.readInt()) {
            add(
              parcel.readInt()
            )
          }
        }
      },
      if (parcel.readInt() == 0) {
        null
      } else {
        mutableListOf<Int>().apply {
          repeat(parcel.readInt()) {
            add(
              parcel.readInt()
            )
          }
        }
      },
      parcel.readString()
    )

    /**
     * Must stay field-for-field aligned with the private constructor. The three lists are each
     * written as a flag, a count, then their elements.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        fare.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeDouble(it)
          }
        }
        fareWithoutDiscount.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeDouble(it)
          }
        }
        // Stored by constant name, so reading depends on PromoCoupon.USE_CODE still having that
        // constant.
        canUsePromoCode.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeString(it.name)
          }
        }
        writeString(canUsePromoMsg)
        writeString(currency)
        maxFare.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeDouble(it)
          }
        }
        writeString(fareType)
        fareForCalulatingDiscount.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeDouble(it)
          }
        }
        writeFloat(surgeFactor)
        writeFloat(customerFareFactor)
        bookingFare.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeDouble(it)
          }
        }
        writeInt(if (isUsingSubscription) 1 else 0)
        writeString(additionalFeeNote)
        subscriptionPrice.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeDouble(it)
          }
        }
        writeString(couponTitle)
        attributes.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeInt(it.size)
            for (element in it) {
              element.writeToParcel(this, flags)
            }
          }
        }

        validCouponIds.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeInt(it.size)
            for (element in it) {
              writeInt(element)
            }
          }
        }

        validPromoIds.let {
          if (it == null) {
            writeInt(0)
          } else {
            writeInt(1)
            writeInt(it.size)
            for (element in it) {
              writeInt(element)
            }
          }
        }

        writeString(unifiedPromotionId)
      }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RegionFare> {
      override fun createFromParcel(parcel: Parcel): RegionFare {
        return RegionFare(parcel)
      }

      override fun newArray(size: Int): Array<RegionFare?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Folds all nineteen properties with the multiplier 31, hashing nulls as 0. The lists
     * contribute a hash of their contents.
     */
    override fun hashCode(): Int {
      var result = fare?.hashCode() ?: 0
      result = 31 * result + (fareWithoutDiscount?.hashCode() ?: 0)
      result = 31 * result + (canUsePromoCode?.hashCode() ?: 0)
      result = 31 * result + (canUsePromoMsg?.hashCode() ?: 0)
      result = 31 * result + (currency?.hashCode() ?: 0)
      result = 31 * result + (maxFare?.hashCode() ?: 0)
      result = 31 * result + (fareType?.hashCode() ?: 0)
      result = 31 * result + (fareForCalulatingDiscount?.hashCode() ?: 0)
      result = 31 * result + surgeFactor.hashCode()
      result = 31 * result + customerFareFactor.hashCode()
      result = 31 * result + (bookingFare?.hashCode() ?: 0)
      result = 31 * result + isUsingSubscription.hashCode()
      result = 31 * result + (additionalFeeNote?.hashCode() ?: 0)
      result = 31 * result + (subscriptionPrice?.hashCode() ?: 0)
      result = 31 * result + (couponTitle?.hashCode() ?: 0)
      result = 31 * result + (attributes?.hashCode() ?: 0)
      result = 31 * result + (validCouponIds?.hashCode() ?: 0)
      result = 31 * result + (validPromoIds?.hashCode() ?: 0)
      result = 31 * result + (unifiedPromotionId?.hashCode() ?: 0)
      return result
    }

    /**
     * Lists every property in declaration order.
     */
    override fun toString(): String {
      return "RegionFare(fare=$fare, fareWithoutDiscount=$fareWithoutDiscount, canUsePromoCode=$canUsePromoCode, canUsePromoMsg=$canUsePromoMsg, currency=$currency, maxFare=$maxFare, fareType=$fareType, fareForCalulatingDiscount=$fareForCalulatingDiscount, surgeFactor=$surgeFactor, customerFareFactor=$customerFareFactor, bookingFare=$bookingFare, isUsingSubscription=$isUsingSubscription, additionalFeeNote=$additionalFeeNote, subscriptionPrice=$subscriptionPrice, couponTitle=$couponTitle, attributes=$attributes, validCouponIds=$validCouponIds, validPromoIds=$validPromoIds, unifiedPromotionId=$unifiedPromotionId)"
    }
  }

  // Holds a single flag saying whether scheduling is available. The parcel stores it as an int, 1
  // or 0.
  data class ScheduleConfig(
    @SerializedName("scheduled_available") var isScheduledAvailable: Boolean = false
  ) : Parcelable {
    /**
     * Any nonzero int reads back as true.
     */
    private constructor(parcel: Parcel) : this(
      parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        writeInt(if (isScheduledAvailable) 1 else 0)
      }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ScheduleConfig> {
      override fun createFromParcel(parcel: Parcel): ScheduleConfig {
        return ScheduleConfig(parcel)
      }

      override fun newArray(size: Int): Array<ScheduleConfig?> {
        return arrayOfNulls(size)
      }
    }
  }
}
