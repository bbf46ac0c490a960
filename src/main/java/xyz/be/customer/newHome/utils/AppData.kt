/*
 * Holds process-wide state for the new home screen and offers helpers that read it. Three kinds of
 * state are kept: UI models (bottom bar, home model, advertisement) cached in memory and mirrored
 * as JSON in shared preferences, plain in-memory flags for trip, dim and sheet state, and a set of
 * in-trip services. Each cached model loads lazily: the first getter call parses its preference
 * key, and later calls return the cached value until the matching setter replaces both the memory
 * copy and the stored JSON. The flags are never persisted, so every new process starts from their
 * initial values. The fare helpers share one rule for choosing a single fare or a range.
 */
package xyz.be.customer.newHome.utils

import android.widget.TextView

import com.google.gson.reflect.TypeToken

import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.extension.getLatestVehicleTypeWhiteList
import xyz.be.customer.newHome.model.AvertismentResponse
import xyz.be.customer.newHome.model.BottomBar
import xyz.be.customer.newHome.model.Booking
import xyz.be.customer.newHome.model.NHModel
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.newHome.model.Type
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.model.user.wallet.newpayment.PaymentOption

object AppData {
    /** The singleton itself, for callers that reach it as AppData.instance. */
    val instance: AppData
        get() = this

    /**
     * Lazy caches for the persisted models; null here means the matching preference key has not
     * been read yet in this process, not that nothing is stored.
     */
    private var bottomBar: BottomBar? = null
    private var homeModel: NHModel? = null
    private var advertisement: AvertismentResponse? = null

    // Trip / dim / sheet state
    private var tripActive: Boolean = false
    private var dimmed: Boolean = false
    private var sheetVisible: Boolean = false
    private var enabled: Boolean = true
    /**
     * Service set behind enableService, disableService, resetServices and isServiceEnabled; every
     * call on it goes through this one shared instance.
     */
    private var inTripService: InTripService = InTripService()

    // Finding-driver / trip tracking
    private var findingDriverAndTrip: Pair<Boolean, Long?> = Pair(false, null)

    @JvmStatic
    fun setSheetVisible(visible: Boolean) {
        sheetVisible = visible
    }
    @JvmStatic
    fun setEnabled(b: Boolean) {
        enabled = b
    }
    @JvmStatic
    fun setDimmed(b: Boolean) {
        dimmed = b
    }
    @JvmStatic
    fun isDimmed() = dimmed

    /**
     * Reads the first half of the pair written by setTripState; tripId below reads the second
     * half, so the two always come from the same call.
     */
    @JvmStatic
    val isFindingDriver: Boolean
        get() = findingDriverAndTrip.first

    /**
     * A null argument is passed straight to matchesService, which decides the answer for that
     * case.
     */
    fun isServiceEnabled(curentService: ServiceEnum? = null) = inTripService.matchesService(curentService)
    @JvmStatic
    fun isSheetVisible() = sheetVisible
    @JvmStatic
    fun isEnabled() = enabled
    fun setTripActive(b: Boolean) {
        tripActive = b
    }

    val tripId: Long?
        get() = findingDriverAndTrip.second
    fun enableService(service: ServiceEnum) {
        inTripService.addService(service)
    }

    /**
     * Returns the first region whose vehicleType equals the latest whitelisted vehicle type, or
     * null when the region list is null, empty or has no match.
     */
    @JvmStatic
    fun findSelectedRegion(): Region? {
        val vehicleType = getLatestVehicleTypeWhiteList()
        val regions = Data.getRegions()
        var selectedRegion: Region? = null
        regions?.let {
            if (regions.size > 0) {
                for (region in regions) {
                    if (region.vehicleType == vehicleType) {
                        selectedRegion = region
                        break
                    }
                }
            }
        }
        return selectedRegion
    }

    @JvmStatic
    fun getPaymentCardId(): String {
        // Returns an empty string when no preferred option is stored under this key; otherwise it
        // returns that option's cardId.
        val paymentOption = CachedData.getInstance().findPreferredOption("VEEP-RH")
        return if (paymentOption != null) paymentOption.getCardId() else ""
    }
    /**
     * Returns the core enum PaymentOption, not the wallet PaymentOption returned by
     * findPaymentOption.
     */
    @JvmStatic
    fun getPaymentOption(): xyz.be.core.data.enums.PaymentOption {
        // CASH is the result whenever no preferred option is stored under this key.
        var defPayment = xyz.be.core.data.enums.PaymentOption.CASH
        val option = CachedData.getInstance()
            .findPreferredOption("VEEP-RH")
        if (option != null) {
            // The stored paymentMethod is the option's payment-method id, which fromOrdinal looks up.
            defPayment = xyz.be.core.data.enums.PaymentOption.fromOrdinal(option.paymentMethod)
        }
        return defPayment
    }
    /**
     * The first call parses the stored JSON and caches the result. If nothing is stored, the
     * bundled default JSON is parsed instead, so the bar can still be built before any server data
     * is saved.
     */
    fun getBottomBar(): BottomBar? {
        if (bottomBar == null) {
            val data =
                Prefs.create(MyApplication.getInstance())
                    .getString("bottom_bar_data", "")
            // The text "null" is treated like an empty value; setBottomBar writes the JSON of a
            // null bar, so this check routes that case to the default as well.
            val str = if (data.isNullOrEmpty() || data == "null") {
                defaultBottomBarJson
            } else {
                data
            }
            bottomBar = (GsonUtils.fromJson(str, BottomBar::class.java) as BottomBar?)
        }
        return bottomBar
    }
    /**
     * Fallback bar with four icons (home, history, reward, profile) in display order, used only
     * when the preference key holds no data.
     */
    private val defaultBottomBarJson =
        "{\n" +
                "    \"icons\": [\n" +
                "        {\n" +
                "            \"id\": 1,\n" +
                "            \"name\": \"Trang chủ\",\n" +
                "            \"type\": \"bottom_bar\",\n" +
                "            \"active_image\": \"https://media.cdn.example/bizops/image/fb4824f9-fa0d-11ed-b897-9a6833b2fee5/original\",\n" +
                "            \"inactive_image\": \"https://media.cdn.example/bizops/image/dbdfa158-fa0d-11ed-b897-9a6833b2fee5/original\",\n" +
                "            \"deep_link\": \"xyz.be.customer://ride/home\",\n" +
                "            \"service_name\": \"BottomBar.Be\",\n" +
                "            \"promoted\": 0,\n" +
                "            \"promoted_image\": \"\",\n" +
                "            \"title_vi\": \"Trang chủ\",\n" +
                "            \"title_en\": \"Home\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 4,\n" +
                "            \"name\": \"Hoạt động\",\n" +
                "            \"type\": \"bottom_bar\",\n" +
                "            \"active_image\": \"https://media.cdn.example/bizops/image/81157a8f-fa0d-11ed-a1e9-7acc7c0c1a90/original\",\n" +
                "            \"inactive_image\": \"https://media.cdn.example/bizops/image/84fdb4cf-fa0d-11ed-a1e9-7acc7c0c1a90/original\",\n" +
                "            \"deep_link\": \"xyz.be.customer://history\",\n" +
                "            \"service_name\": \"BottomBar.History\",\n" +
                "            \"promoted\": 0,\n" +
                "            \"promoted_image\": \"\",\n" +
                "            \"title_vi\": \"Hoạt động\",\n" +
                "            \"title_en\": \"Activities\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 8,\n" +
                "            \"name\": \"Đổi ưu đãi\",\n" +
                "            \"type\": \"bottom_bar\",\n" +
                "            \"active_image\": \"https://media.cdn.example/bizops/image/980fc990-fa0d-11ed-8f30-62ae068a1e77/original\",\n" +
                "            \"inactive_image\": \"https://media.cdn.example/bizops/image/9a5fc484-fa0d-11ed-a1e9-7acc7c0c1a90/original\",\n" +
                "            \"deep_link\": \"xyz.be.customer://reward\",\n" +
                "            \"service_name\": \"BottomBar.SavingPack\",\n" +
                "            \"promoted\": 0,\n" +
                "            \"promoted_image\": \"\",\n" +
                "            \"title_vi\": \"Đổi ưu đãi\",\n" +
                "            \"title_en\": \"Reward\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 5,\n" +
                "            \"name\": \"\",\n" +
                "            \"type\": \"bottom_bar\",\n" +
                "            \"active_image\": \"https://media.cdn.example/bizops/image/b416b9f3-fa0d-11ed-99ae-5e8316b9abf2/original\",\n" +
                "            \"inactive_image\": \"https://media.cdn.example/bizops/image/b719fdfb-fa0d-11ed-8f30-62ae068a1e77/original\",\n" +
                "            \"deep_link\": \"xyz.be.customer://profile\",\n" +
                "            \"service_name\": \"BottomBar.Profile\",\n" +
                "            \"promoted\": 0,\n" +
                "            \"promoted_image\": \"\",\n" +
                "            \"title_vi\": \"Tài khoản\",\n" +
                "            \"title_en\": \"Profile\"\n" +
                "        }\n" +
                "    ]\n" +
                "}"

    /**
     * Returns plain digits: one fare, a "min - max" range, or "-" when there is no fare. Example:
     * a scheduled ride with fare 50000 and max fare 60000 gives "50000 - 60000" after each value
     * passes through Utils.roundFare and is truncated by toLong.
     */
    fun formatFare(rideRequest: RideRequest, region: Region): String {
        var fareString = ""
        // Both fare getters receive the negation of isChangedCoupon, as in every fare helper here,
        // so all of them read the same pair of values.
        val vehicleFare = region.getVehicleFare(!rideRequest.isChangedCoupon())
        val vehicleMaxFare = region.getVehicleMaxFare(!rideRequest.isChangedCoupon())
        // A range is shown only for a scheduled ride (scheduledTime not 0.0) with two non-null,
        // different fares and a non-zero max. Any other case falls back to the single fare.
        fareString =
            if (rideRequest.scheduledTime == 0.0 || vehicleFare == null || vehicleMaxFare == null || vehicleFare == vehicleMaxFare || vehicleMaxFare == 0.0
            ) vehicleFare?.let {
                // In the single-fare branch vehicleFare can still be null, and then the result is
                // "-".
                Utils.roundFare(it).toLong().toString()
            } ?: "-"
        else {
            "${Utils.roundFare(vehicleFare).toLong()} - ${Utils.roundFare(vehicleMaxFare).toLong()}"
        }
        return fareString
    }

    /**
     * Writes into the given TextView using the same single-or-range rule as formatFare, but
     * through the currency-aware Utils formatters.
     */
    fun setFareText(rideRequest: RideRequest, region: Region, tvVehicleFare: TextView) {
        val vehicleFare = region.getVehicleFare(!rideRequest.isChangedCoupon())
        val vehicleMaxFare = region.getVehicleMaxFare(!rideRequest.isChangedCoupon())
        if (rideRequest.scheduledTime == 0.0 || vehicleFare == null || vehicleMaxFare == null ||
            vehicleFare == vehicleMaxFare || vehicleMaxFare == 0.0
        ) {
            if (vehicleFare != null) {
                val fareFormattedNoZero = Utils.formatPrice(region.getCurrency(), vehicleFare)
                // A single fare uses Utils.formatFareCurrency when the ride is scheduled and Utils.formatPrice when it is
                // not, so the two cases can render the same number differently.
                var fareFormattedWithK =
                    if (rideRequest.scheduledTime != 0.0) Utils.formatFareCurrency(region.getCurrency(), vehicleFare) else fareFormattedNoZero
                tvVehicleFare.text = fareFormattedWithK
            } else {
                tvVehicleFare.text = "-"
            }
        } else {
            // In the range branch vehicleFare is non-null. A lower bound of exactly 0.0 is
            // formatted with Utils.formatFareAmount, and every other bound uses Utils.formatFareCurrency.
            var fareFormattedWithK = Utils.formatFareCurrency(region.getCurrency(), vehicleFare)
            if (vehicleFare == 0.0) {
                fareFormattedWithK = Utils.formatFareAmount(region.getCurrency(), vehicleFare)
            }
            tvVehicleFare.text = "$fareFormattedWithK - ${Utils.formatFareCurrency(region.getCurrency(), vehicleMaxFare)}"
        }
    }

    /**
     * Fills the TextView with the pre-discount fare, or clears it. The original price appears only
     * when it exists and is greater than the fare being charged.
     */
    fun setStrikeThroughFare(rideRequest: RideRequest, region: Region, tvVehicleFare: TextView) {
        val vehicleFare = region.getVehicleFare(!rideRequest.isChangedCoupon())
        val vehicleFareWithoutDiscount = region.getVehicleFareWithoutDiscount(!rideRequest.isChangedCoupon())
        val vehicleMaxFare = region.getVehicleMaxFare(!rideRequest.isChangedCoupon())

        // Scheduled rides always get an empty text here, whatever their discount.
        if (rideRequest.scheduledTime == 0.0) {
            // The text is cleared when either fare is missing or the charged fare (compared after
            // Utils.roundFare) is not below the undiscounted one. Example: fare 40000 against 50000
            // without discount shows 50000, while 50000 against 50000 shows nothing.
            if (vehicleFareWithoutDiscount == null || vehicleFare == null || Utils.roundFare(vehicleFare) >= Utils.roundFare(
                    vehicleFareWithoutDiscount
                )
            ) {
                tvVehicleFare.text = ""
            } else {
                tvVehicleFare.text =
                    Utils.formatPrice(region.getCurrency(), vehicleFareWithoutDiscount)
            }
        } else {
            tvVehicleFare.text = ""
        }
    }

    fun setBottomBar(bottomBar: BottomBar?) {
        // The cache stores a copy(), so callers keep their own object separate from the cached
        // one. A null bar is cached and persisted as null, and getBottomBar then falls back to the
        // default.
        this.bottomBar = bottomBar?.copy()
        Prefs.create(MyApplication.getInstance())
            .put("bottom_bar_data", GsonUtils.toJson(this.bottomBar))
    }

    /**
     * When the key is empty or holds "null", null is returned and nothing is cached, so each later
     * call reads preferences again until a model is stored.
     */
    fun getHomeModel(): NHModel? {
        if (homeModel == null) {
            val data =
                Prefs.create(MyApplication.getInstance())
                    .getString("home_session", "")
            if (data.isNullOrEmpty() or (data == "null")) return null
            homeModel = (GsonUtils.fromJson(data, NHModel::class.java) as NHModel?)
        }

        return homeModel
    }

    /**
     * Stores a copy of the model whose session list always contains exactly one TRIP session
     * marked LOADING, then persists it under the same key getHomeModel reads.
     */
    fun setHomeModel(nhModel: NHModel?) {
        // The sessions are copied so the state change below lands on this list's objects. A null
        // model or null session list starts from an empty list.
        val newSessions = nhModel?.sessions?.map { it.copy() }?.toMutableList() ?: mutableListOf()

        // Ensure a trip session exists, placed right after the native banner (or first)
        val tripSession = newSessions.find { it.type == Type.TRIP }
            ?: Session(type = Type.TRIP).also {
                // A new TRIP session goes right after the first NATIVE_BANNER, or at index 0 when
                // there is none. Example: [NATIVE_BANNER, X] becomes [NATIVE_BANNER, TRIP, X], and
                // [X] becomes [TRIP, X].
                val bannerIndex = newSessions.indexOfFirst { s -> s.type == Type.NATIVE_BANNER }
                val insertIndex = if (bannerIndex != -1) bannerIndex + 1 else 0
                newSessions.add(insertIndex, it)
            }

        // The state is reset even when a TRIP session already existed, so every stored home model
        // starts its trip section in LOADING.
        tripSession.state = SessionState.LOADING

        // With a null input the cached model becomes null and the built session list is discarded.
        homeModel = nhModel?.copy(
            sessions = newSessions,
            serviceIconLayout = nhModel.serviceIconLayout
        )

        Prefs.create(MyApplication.getInstance())
            .put("home_session", GsonUtils.toJson(homeModel))
    }

    /**
     * The first call parses whatever is stored under its key and caches the result. Later calls
     * return the cached value until setAdvertisement replaces it.
     */
    fun getAdvertisement(): AvertismentResponse? {
        if (advertisement == null) {
            val data = Prefs.create(MyApplication.getInstance()).getString("discovery_session", "")
            advertisement = (GsonUtils.fromJson(data, AvertismentResponse::class.java) as AvertismentResponse?)
        }

        return advertisement
    }

    fun setAdvertisement(advertisement: AvertismentResponse?) {
        this.advertisement = advertisement?.copy()
        Prefs.create(MyApplication.getInstance())
            .put("discovery_session", GsonUtils.toJson(this.advertisement))
    }

    /**
     * Reads the cancelled scheduled bookings saved by saveCancelledBookings. When parsing yields
     * null, an empty list is returned instead.
     */
    fun getScheduledBookingListCancelled(): ArrayList<Booking> {
        val mList = arrayListOf<Booking>()
        val cancelledBookingsJson = Prefs.create(MyApplication.getInstance())
                    .getString("scheduled_booking_list_cancelled", "")
        @Suppress("UNCHECKED_CAST")
        return GsonUtils.fromJsonType(
            cancelledBookingsJson,
            object : TypeToken<ArrayList<Booking>>() {
            }.type) as ArrayList<Booking>? ?: mList
    }

    /**
     * Overwrites the whole stored list; nothing is merged with what was saved before, and null
     * entries are written as they are.
     */
    fun saveCancelledBookings(lstCancelledBookings: List<Booking?>) {
        Prefs.create(MyApplication.getInstance()).put("scheduled_booking_list_cancelled", GsonUtils.toJson(
            lstCancelledBookings))
    }
    fun isTripActive() = tripActive
    /**
     * Stores the finding-driver flag and the trip id together. When the flag is false, tripActive
     * is also cleared, so after the trip flow ends isTripActive is false without a separate call.
     */
    fun setTripState(isFindingDriver: Boolean, tripID: Long?) {
        findingDriverAndTrip = Pair(isFindingDriver, tripID)
        if (!isFindingDriver) setTripActive(false)
    }

    fun resetServices() {
        inTripService.clearServices()
    }

    fun disableService(serviceEnum: ServiceEnum) {
        inTripService.removeService(serviceEnum)
    }

    /**
     * Searches the options stored under the same key as the preferred-option helpers. Options
     * whose paymentMethod is not valid for the core enum are dropped first; then the first option
     * whose paymentMethod equals the argument is returned, or null if none match.
     */
    fun findPaymentOption(paymentMethod: Int): PaymentOption? {
        val cardIds = CachedData.getInstance().getOptions("VEEP-RH")
        // Inside this lambda paymentMethod names each option, not the function argument. The
        // argument is only compared in the find below.
        val paymentOptions =
            cardIds.filter { paymentMethod ->
                xyz.be.core.data.enums.PaymentOption.isValid(paymentMethod.paymentMethod)
            }.toList()

        return paymentOptions.find { paymentOption ->
                paymentOption.paymentMethod == paymentMethod
            }
    }

}
