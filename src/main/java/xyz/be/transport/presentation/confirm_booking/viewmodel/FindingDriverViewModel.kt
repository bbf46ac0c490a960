/*
 * Drives the finding-driver screen of a ride booking. It sends the ride request, polls its status,
 * fetches and submits multi-vehicle dispatch fares, and cancels requests. Each of these runs as a
 * background coroutine that parses the JSON reply with GsonUtils and posts a result or an error to
 * its own LiveData. Successful request, status and fare replies are also cached in private fields,
 * and the update methods later turn those cached results into sections of a single
 * FindingDriverUiState held in a StateFlow. A shared atomic counter drives one loading LiveData
 * across overlapping calls. initFindingDriverState must run first, because several update methods
 * return unchanged while the section they copy is still null.
 */
package xyz.be.transport.presentation.confirm_booking.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.session.CachedData
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.datastructure.CurrentUserData
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.home.models.InvoiceInformationDetail
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.model.BaseModel
import xyz.be.customer.newHome.model.BounceMultipleDispatchFareModel
import xyz.be.customer.newHome.model.PaymentError
import xyz.be.customer.newHome.model.RequestRideResponse
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.data.remote.request.StopPointRequest
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.transport.domain.usecase.CancelRequestUseCase
import xyz.be.transport.domain.usecase.RejectBeNowUseCase
import xyz.be.transport.domain.usecase.SubmitMultipleBounceUseCase
import xyz.be.transport.presentation.confirm_booking.uistate.BounceDispatchFareResult
import xyz.be.transport.presentation.confirm_booking.uistate.CancelBeNowError
import xyz.be.transport.presentation.confirm_booking.uistate.CancelRideError
import xyz.be.transport.presentation.confirm_booking.uistate.CancelRideResult
import xyz.be.transport.presentation.confirm_booking.uistate.DriverAcceptResult
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPriorityInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverProgressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverUiState
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverWaitingInfo
import xyz.be.transport.presentation.confirm_booking.uistate.RequestRideError
import xyz.be.transport.presentation.confirm_booking.uistate.RequestRideResult
import xyz.be.transport.presentation.confirm_booking.uistate.RequestRideStatusError
import xyz.be.transport.presentation.confirm_booking.uistate.RequestRideStatusResult
import xyz.be.transport.presentation.confirm_booking.uistate.SubmitBounceDispatchResult
import xyz.be.transport.presentation.confirm_booking.uistate.toBounceDispatchFareResult
import xyz.be.transport.presentation.confirm_booking.uistate.toRequestRideResult
import xyz.be.transport.presentation.confirm_booking.uistate.toRequestRideStatusResult
import xyz.be.transport.presentation.confirm_booking.uistate.toBounceAlertInfo
import xyz.be.transport.presentation.confirm_booking.uistate.toFindingDriverAddressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.toFindingDriverBounceInfo
import xyz.be.transport.presentation.confirm_booking.uistate.toFindingDriverCancelInfo
import xyz.be.transport.presentation.confirm_booking.uistate.toFindingDriverPaymentInfo
import xyz.be.transport.presentation.confirm_booking.uistate.toFindingDriverPriceUpdateInfo
import xyz.be.transport.presentation.confirm_booking.uistate.toFindingDriverTopInfo
import xyz.be.transport.presentation.confirm_booking.uistate.toOfflineTripAlertInfo
import xyz.be.transport.presentation.confirm_booking.uistate.updateFindingDriverPaymentInfo
import xyz.be.utils.Once
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.extype.BeLocation

/**
 * Repositories and use cases are passed in through the constructor, and all output leaves through
 * the LiveData and the StateFlow returned by the getters below.
 */
class FindingDriverViewModel(
    private val generalRepository : BeGeneralRepository,
    private val userRepository : BeUserRepository,
    private val rejectBeNowUseCase: RejectBeNowUseCase,
    private val cancelRequestUseCase: CancelRequestUseCase,
    private val submitMultipleBounceUseCase: SubmitMultipleBounceUseCase
) : ViewModel(){

    /**
     * Last successful ride request reply, set only by requestRide. The update methods fall back to
     * it when no status reply exists yet, and updateCancelInfo does nothing while it is null.
     */
    private var requestRideResult : RequestRideResult? = null
    /**
     * Last successful status reply, set only by getRequestRideStatus. Where both cached replies
     * carry a value, the update methods prefer this one over the request reply.
     */
    private var requestRideStatusResult : RequestRideStatusResult? = null
    /**
     * Last parsed dispatch fare, set only by fetchBounceDispatchFare. updateBounceDispatchFare and
     * updateBounceDispatchInfo do nothing until it is set.
     */
    private var bounceDispatchFareResult : BounceDispatchFareResult? = null

    /**
     * Every LiveData below is written with postValue from the coroutines. If a second value is
     * posted before observers run, only the later one may be delivered.
     */
    private val requestRideErrorLiveData = MutableLiveData<RequestRideError>()
    private val requestRideResultLiveData = MutableLiveData<RequestRideResult>()
    private val rideStatusResultLiveData = MutableLiveData<RequestRideStatusResult>()
    private val rideStatusErrorLiveData = MutableLiveData<RequestRideStatusError>()
    private val cancelRideErrorLiveData = MutableLiveData<CancelRideError>()
    private val cancelRideResultLiveData = MutableLiveData<CancelRideResult>()
    private val cancelBeNowResultLiveData = MutableLiveData<Boolean>()
    private val cancelBeNowErrorLiveData = MutableLiveData<CancelBeNowError>()
    private val driverAcceptLiveData = MutableLiveData<DriverAcceptResult>()
    private val bounceDispatchFareLiveData = MutableLiveData<BounceDispatchFareResult>()
    private val submitBounceDispatchLiveData = MutableLiveData<SubmitBounceDispatchResult>()
    /**
     * Written only by the two loading-count helpers, so observers see true once when counted work
     * starts and false once when all of it ends.
     */
    private val loadingStateLiveData = MutableLiveData<Boolean>()
    private val loadingLiveData: LiveData<Boolean> = loadingStateLiveData
    /**
     * Number of counted calls in flight, shared by every method that shows loading; requestRide
     * never touches it.
     */
    private val requestCounter = AtomicInteger(0)

    /**
     * Single source of screen state. Every update reads value, copies it with only its own section
     * changed and writes it back, so sections set by other methods are kept.
     */
    private val uiStateFlow = MutableStateFlow(FindingDriverUiState())
    private val uiState: StateFlow<FindingDriverUiState> = uiStateFlow.asStateFlow()

    /**
     * Created once per ViewModel and only handed out by getFareOnce and getRideOnce; nothing in
     * this class reads them.
     */
    private val fareOnce = Once(Unit)
    private val rideOnce = Once(Unit)

    /**
     * Must be called once for each incrementLoadingCount, and only the drop to zero hides loading.
     * For example, two overlapping calls move the counter 0→1 (posts true), 1→2, 2→1, then 1→0
     * (posts false), so loading stays visible until the last call ends.
     */
    private fun releaseLoadingCount() {
        val remaining = requestCounter.decrementAndGet()
        if (remaining == 0) loadingStateLiveData.postValue(false)
    }

    private fun incrementLoadingCount() {
        val remaining = requestCounter.incrementAndGet()
        // Later overlapping calls only raise the count, so true is not posted again while loading
        // is already shown.
        if (remaining == 1) {
            // First active request — show loading.
            loadingStateLiveData.postValue(true)
        }
    }

    /**
     * Removes the dispatch section. getBounceDispatchDriverList then returns an empty list until
     * updateBounceDispatchInfo sets the section again.
     */
    fun clearUiStateInfo(){
        uiStateFlow.value = uiStateFlow.value.copy(
            bounceInfo = null
        )
    }

    /**
     * Fetches multi-vehicle dispatch fares for a session. The loading counter is used only when
     * showLoading is true, and the same flag guards both the increment and the release so the two
     * stay paired.
     */
    fun fetchBounceDispatchFare(sessionId : String,showLoading : Boolean = false){
        launchIoInViewModel {
            if(showLoading) incrementLoadingCount()

            val result = generalRepository.getMultipleDispatchFare(sessionId)

            // Loading is released right after the network call and before parsing, so the
            // indicator does not wait on JSON work.
            if(showLoading) releaseLoadingCount()

            if(result is Result.Success){
                // A reply that does not parse ends the coroutine silently: nothing is cached or
                // posted, and no error is reported.
                val bounceInfo = GsonUtils.fromJson(result.data,BounceMultipleDispatchFareModel::class.java) ?: return@launchIoInViewModel
                val fareResult = bounceInfo.toBounceDispatchFareResult()
                // The cache field is assigned inside withMain, and only after that is the LiveData
                // posted.
                withMain {
                    bounceDispatchFareResult = fareResult
                }
                bounceDispatchFareLiveData.postValue(fareResult)
            }
        }

    }

    fun getBounceDispatchLiveData() : LiveData<BounceDispatchFareResult> = bounceDispatchFareLiveData

    fun getCancelBeNowErrorData() : LiveData<CancelBeNowError>{
        return cancelBeNowErrorLiveData
    }

    fun getCancelBeNowResultData() : LiveData<Boolean>{
        return cancelBeNowResultLiveData
    }

    fun getCancelRideErrorData() : LiveData<CancelRideError>{
        return cancelRideErrorLiveData
    }

    /**
     * Returns an empty string until initFindingDriverState has set the cancel section.
     */
    fun getCancelText() : String{
        return uiStateFlow.value.cancelInfo?.cancelText ?: ""
    }

    fun getCancelRideResultData() : LiveData<CancelRideResult>{
        return cancelRideResultLiveData
    }

    /**
     * Returns copy() of the cached fare rather than the cached object itself; null until a fare
     * reply has been parsed.
     */
    fun getBounceDispatchFareResult() : BounceDispatchFareResult?{
        return bounceDispatchFareResult?.copy()
    }

    /**
     * Returns copy() of the cached request reply; null until requestRide has succeeded.
     */
    fun getRequestRideResult() : RequestRideResult?{
        return requestRideResult?.copy()
    }

    /**
     * Asks for the user's current trip and posts a DriverAcceptResult when the reply holds at
     * least one engagement. Loading is always counted. Failures, unparsable bodies and empty
     * engagement lists post nothing.
     */
    fun getCurrentUserStatus(currentLocation : BeLocation,sessionId : String){
        launchIoInViewModel {
            incrementLoadingCount()

            val result = userRepository.getShareTripStatus(currentLocation,sessionId,null,null,null)

            releaseLoadingCount()

            if(result is Result.Success){
                val json = result.data

                val currentUser = GsonUtils.fromJson(json, CurrentUserData::class.java)
                // Only the first engagement is used; getOrNull gives null for an empty list
                // instead of throwing.
                val rideData = currentUser?.lastEngagementInfo?.getOrNull(0)

                if(currentUser != null && rideData != null){
                    // The commute flag sits on the user object in the reply, so it is copied onto
                    // the ride data, which is the only object observers receive.
                    rideData.enableDailyCommute = currentUser.enableDailyCommute
                    driverAcceptLiveData.postValue(DriverAcceptResult(rideData))
                }
            }
        }
    }

    fun getDriverAcceptData() : LiveData<DriverAcceptResult>{
        return driverAcceptLiveData
    }

    fun getUiState() : StateFlow<FindingDriverUiState>{
        return uiState
    }

    fun getLoadingLiveData() : LiveData<Boolean> = loadingLiveData

    /**
     * The screen gets the same Once instance on every call.
     */
    fun getRideOnce() : Once<Unit> = rideOnce

    fun getFareOnce() : Once<Unit> = fareOnce

    /**
     * Polls a pending request through endSession and posts either a status result or a status
     * error. Loading is counted only when showLoading is true.
     */
    fun getRequestRideStatus(sessionId : String, showLoading : Boolean = false){
        launchIoInViewModel {
            if(showLoading) incrementLoadingCount()

            val result = generalRepository.endSession(sessionId)

            if(showLoading) releaseLoadingCount()

            if(result is Result.Success){
                // The same JSON body may be parsed three times: as RequestRideResponse; as
                // RideData when the flag says accepted, arrived or started; and as BaseModel when
                // neither a session id nor ride data came back.
                val rideRequestResponse = GsonUtils.fromJson(result.data,RequestRideResponse::class.java)

                if(rideRequestResponse != null){
                    // For any other flag, rideData is left as the first parse set it.
                    if(rideRequestResponse.flag == ApiResponseFlags.RIDE_ACCEPTED.flag){
                        rideRequestResponse.rideData = GsonUtils.fromJson(result.data,RideData::class.java)
                    }else if(rideRequestResponse.flag == ApiResponseFlags.RIDE_ARRIVED.flag){
                        rideRequestResponse.rideData = GsonUtils.fromJson(result.data,RideData::class.java)
                    }else if(rideRequestResponse.flag == ApiResponseFlags.RIDE_STARTED.flag){
                        rideRequestResponse.rideData = GsonUtils.fromJson(result.data,RideData::class.java)
                    }
                }

                // Either check being true proves rideRequestResponse is not null, which lets the
                // next line call it without a safe call. A reply with a session id but no ride
                // data still counts as a status result.
                if(rideRequestResponse?.sessionId != null || rideRequestResponse?.rideData != null){
                    val requestRideStatusResult = rideRequestResponse.toRequestRideStatusResult()

                    withMain {
                        this@FindingDriverViewModel.requestRideStatusResult = requestRideStatusResult
                    }
                    rideStatusResultLiveData.postValue(requestRideStatusResult)
                }else{
                    val baseModel = GsonUtils.fromJson(result.data,BaseModel::class.java)
                    // A body that cannot be parsed even as BaseModel is reported with the local
                    // invalid flag and an empty title and message.
                    if(baseModel == null){
                        rideStatusErrorLiveData.postValue(RequestRideStatusError(ApiResponseFlags.INVALID_LOCAL.flag,"",""))
                        return@launchIoInViewModel
                    }

                    rideStatusErrorLiveData.postValue(RequestRideStatusError(baseModel.flag,baseModel.title ?: "",baseModel.error ?: ""))
                }
            }else if(result is Result.Error){
                rideStatusErrorLiveData.postValue(RequestRideStatusError(ApiResponseFlags.INVALID_LOCAL.flag,"",""))
            }
        }
    }

    fun getRequestRideErrorData() : LiveData<RequestRideError>{
        return requestRideErrorLiveData
    }

    fun getRequestRideResultData() : LiveData<RequestRideResult>{
        return requestRideResultLiveData
    }

    fun getRideStatusErrorData() : LiveData<RequestRideStatusError>{
        return rideStatusErrorLiveData
    }

    fun getRideStatusResultData() : LiveData<RequestRideStatusResult>{
        return rideStatusResultLiveData
    }

    /**
     * Empty until updateBounceDispatchInfo sets the dispatch section, and again after
     * clearUiStateInfo removes it.
     */
    fun getBounceDispatchDriverList() : List<String>{
        return uiStateFlow.value.bounceInfo?.selectedVehicles ?: listOf()
    }

    fun getSubmitBounceDispatchData() : LiveData<SubmitBounceDispatchResult>{
        return submitBounceDispatchLiveData
    }

    /**
     * Steps left in the finding progress, computed as max minus current, with 0 when no progress
     * section exists. For example, max 5 and current 2 give 3; right after initFindingDriverState
     * both are 1, giving 0. A current step above the max gives a negative number.
     */
    fun getRemainingProgress() : Int{
        val maxStep = uiStateFlow.value.progressInfo?.findingProgressMaxStep ?: 0
        val currentStep = uiStateFlow.value.progressInfo?.findingProgressCurrentStep ?: 0

        return maxStep - currentStep
    }

    /**
     * Builds every initial section from the request and region and writes them all in one state
     * update. It must run before updateCancelInfo, updatePaymentInfo, updateProgress and
     * setAlertMessageVisibility, which return unchanged while their section is null.
     */
    fun initFindingDriverState(context : Context,rideRequest: RideRequest,findingRegion : Region?,isAppliedBeOne : Boolean,isBuySubscription : Boolean){
        val alertMessageInfo = toOfflineTripAlertInfo(findingRegion)
        // The waiting text, pool flag, pool status and dispatch fare are passed here as empty,
        // false or null. updateRideInfo later rebuilds this section with values taken from the
        // cached replies.
        val topInfo = toFindingDriverTopInfo(context,rideRequest,findingRegion,"",findingRegion?.fixedRouteData?.routeName,false,"",null)
        // Progress starts at one of one, so getRemainingProgress returns 0 until updateProgress is
        // called.
        val progressInfo = FindingDriverProgressInfo(1,1)
        val addressInfo = toFindingDriverAddressInfo(rideRequest)
        val paymentInfo = toFindingDriverPaymentInfo(context,rideRequest,findingRegion,isAppliedBeOne,isBuySubscription)
        val cancelInfo = toFindingDriverCancelInfo(context,rideRequest)

        uiStateFlow.value = uiStateFlow.value.copy(
            alertMessageInfo = alertMessageInfo,
            topInfo = topInfo,
            progressInfo = progressInfo,
            addressInfo = addressInfo,
            paymentInfo = paymentInfo,
            cancelInfo = cancelInfo
        )
    }

    /**
     * Gathers every field the create-request call needs from the request, the region and the
     * current location, sends it, and posts either a RequestRideResult or a RequestRideError.
     * Unlike the other network calls, it does not use the loading counter.
     */
    fun requestRide(
        currentLocation : BeLocation,
        rideRequest : RideRequest,
        findingRegion : Region?,
        maxSpeed : Int,
        isAppliedBeOne : Boolean,
        sourcePolyline : String?
    ){
        launchIoInViewModel {

            var pickUpAddress : String? = null
            var pickUpName : String? = null
            var pickUpNhaXeAddress : String? = null
            var pickUpNhaXeId : Int? = null

            var dropOffNhaXeId : String? = null
            var destAddress : String? = null
            var destCode : String? = null
            var destLat : Double? = null
            var destLng : Double? = null
            var destName : String? = null
            var destNhaXeId : Int? = null


            // A missing pickup point is sent as 0.0, 0.0 rather than failing.
            val pickUpLat = rideRequest.getPickUpLatLng()?.latitude ?: 0.0
            val pickUpLong = rideRequest.getPickUpLatLng()?.longitude ?: 0.0
            val isAppliedInsurance = rideRequest.isAppliedInsurance
            val note = rideRequest.note ?: ""
            val distance = rideRequest.distance
            val eta = rideRequest.eta
            // Both fares go through Utils.roundFare, with 0.0 used when the region or its fare is
            // missing.
            val fareWithoutDiscount  = Utils.roundFare(findingRegion?.regionFare?.fareWithoutDiscount ?: 0.0)
            val fareWithDiscount = Utils.roundFare(findingRegion?.regionFare?.fare ?: 0.0)
            var fareFactorCustomer : Double? = null
            var fareFactorDriver : Double? = null

            var subscriptionCouponId : Long? = null
            var subscriptionProviderId : Long? = null

            var insuranceProviderId : Long? = null
            var insuranceFee : Double? = null

            // One-way and round trip both set the flag, but only round trip fills the return and
            // waiting times. All other booking kinds send false, 0.0 and 0.0.
            var isOneWayOrRoundTrip = false
            var comingBackTime = 0.toDouble()
            var waitingTime = 0.toDouble()

            when(rideRequest.bookingEnums){
                BeBookingEnums.ONE_WAY -> {
                    isOneWayOrRoundTrip = true
                }

                BeBookingEnums.ROUND_TRIP -> {
                    isOneWayOrRoundTrip = true
                    comingBackTime = rideRequest.comingBackTime
                    waitingTime = rideRequest.waitingTime
                }

                else -> {}
            }

            // Stays null rather than an empty list when there are no stop points.
            var stopPointRequests : List<StopPointRequest>? = null

            if (rideRequest.stopPoints.isNotEmpty()) {
                // For each stop, the second address field gets the full address when the stop name
                // matches a saved or home/work place ignoring case, and the name otherwise. The
                // first address field always carries the full address. The saved-place list is
                // loaded again for every stop.
                stopPointRequests = rideRequest.stopPoints.map { stopPoint ->
                    // Send the full address when the name matches a saved place
                    val saved = HomeUtil().getSavedAddresses(MyApplication.getAppContext()).firstOrNull {
                        it.getNameForText(MyApplication.getAppContext()).equals(stopPoint.addressName, true)
                    }
                    val finalAddress = if (saved != null) stopPoint.address else stopPoint.addressName
                    val finalAddressName = stopPoint.addressName

                    StopPointRequest(
                        stopPoint.latitude,
                        stopPoint.longitude,
                        stopPoint.address,
                        finalAddress,
                        finalAddressName
                    )
                }
            }

            // Pickup fields are filled only when a pickup address exists. With an empty address,
            // all four pickup variables are sent as null.
            val rawPickUpAddress = rideRequest.getPickUpAddress() ?: ""
            val rawPickUpName = rideRequest.getPickUpName() ?: ""
            if(rawPickUpAddress.isNotEmpty()){
                // Send the full address when the name matches a saved place
                val saved = HomeUtil().getSavedAddresses(MyApplication.getAppContext()).firstOrNull {
                    it.getNameForText(MyApplication.getAppContext()).equals(rawPickUpName, true)
                }
                pickUpAddress = rawPickUpAddress
                pickUpName = rawPickUpName
                // A saved-place match sends the full address plus the saved place id; no match
                // sends the display name and a null id. The destination below follows the same
                // rule.
                if (saved != null) {
                    pickUpNhaXeAddress = rawPickUpAddress
                    pickUpNhaXeId = saved.id
                } else {
                    pickUpNhaXeAddress = rawPickUpName
                    pickUpNhaXeId = null
                }
            }

            val dropOffLatLng = rideRequest.getDropOffLatLng()
            // Destination fields are set only when a drop-off point exists; the address and name
            // then default to empty strings.
            if(dropOffLatLng != null){
                destAddress = rideRequest.getDropOffAddress() ?: ""
                destName = rideRequest.getDropOffName() ?: ""
                destLat = dropOffLatLng.latitude
                destLng = dropOffLatLng.longitude
                // Send the full address when the name matches a saved place
                val saved = HomeUtil().getSavedAddresses(MyApplication.getAppContext()).firstOrNull {
                    it.getNameForText(MyApplication.getAppContext()).equals(destName, true)
                }
                if (saved != null) {
                    destCode = destAddress
                    destNhaXeId = saved.id
                } else {
                    destCode = destName
                    destNhaXeId = null
                }
            }

            // Taken from the search result regardless of whether the drop-off point check above
            // passed.
            if(rideRequest.getDropOffSearchResult() != null){
                dropOffNhaXeId = rideRequest.getDropOffSearchResult()?.placeId
            }

            // The coupon id is read only together with a subscription id, so a subscription coupon
            // without a subscription id is not sent.
            if(rideRequest.subscribedId != null){
                subscriptionProviderId = rideRequest.subscribedId
                subscriptionCouponId = rideRequest.couponIdFromSubscription
            }

            // Fare factors are sent only for a new request with no session id. The boolean passed
            // further down is true exactly when a session id exists, and then both factors go as
            // null. With a missing region, each factor defaults to 0.0.
            if(rideRequest.sessionId == null){
                fareFactorCustomer = findingRegion?.customerFareFactor ?: 0.toDouble()
                fareFactorDriver = findingRegion?.driverFareFactor ?: 0.toDouble()
            }

            // Insurance is sent only when both provider and fee are present; if only one is set,
            // neither is sent.
            if(rideRequest.insuranceProviderId != null && rideRequest.insuranceFee != null){
                insuranceProviderId = rideRequest.insuranceProviderId
                insuranceFee = rideRequest.insuranceFee
            }

            val invoices : List<InvoiceInformationDetail> = Data.getUserData()?.invoices ?: listOf()

            // Only the first stored invoice is used, and only when the request asks for invoice
            // export; otherwise the id is null.
            val invoiceId : String? = if(rideRequest.isExportInvoiceInformation && invoices.isNotEmpty()) invoices.firstOrNull()?.id else null

            var purposeJson : String? = null
            val corporateNote = rideRequest.corporateNote
            // Builds a small JSON object that holds only the non-empty fields. For example, trip
            // code "A1" with an empty purpose gives {"trip_code":"A1"}. A missing or invalid note
            // sends null.
            if (corporateNote != null && corporateNote.isValid) {
                val json = JSONObject()
                if (corporateNote.tripCode.isNotEmpty()) json.put("trip_code", corporateNote.tripCode)
                if (corporateNote.purpose.isNotEmpty()) json.put("purpose", corporateNote.purpose)
                purposeJson = json.toString()
            }

            // Manual ride data goes only with corporate payment, and the card id only with card or
            // MPGS payment. Other options send null for both.
            val manualRide = if(rideRequest.getPaymentOption() == PaymentOption.CORPORATE) rideRequest.getManualRideRequest() else null
            val carIdRideRequest = if (rideRequest.getPaymentOption() == PaymentOption.PAY_BY_CARD || rideRequest.getPaymentOption() == PaymentOption.MPGS) rideRequest.getCarIdRideRequest() else null


            var isBookForOther = false
            var bookForName = ""
            var bookForPhone = ""
            var tagName = ""
            var inputDescription = ""

            // Without a rider, every book-for-other field is sent as false or an empty string. The
            // == true comparison also turns a null allowance into false.
            if(rideRequest.rider != null){
                isBookForOther = rideRequest.rider!!.allowBookForOther == true
                bookForName = rideRequest.rider!!.name ?: ""
                bookForPhone = rideRequest.rider!!.phoneNo ?: ""
                tagName = rideRequest.rider!!.descriptionTag ?: ""
                inputDescription = rideRequest.rider!!.inputDescription ?: ""
            }

            // Read from the cached session at the moment the request is built.
            var isPayingForSelf = CachedData.getInstance().getSelfPayment()

            var tenorCode : String? = null
            var tenorName : String? = null
            var tenorAmount : String? = null
            var tenorNumber : Int? = null

            // All four tenor fields come from the selected payment option's tenor and stay null
            // when there is none.
            val stackTenor = rideRequest.getSelectedPaymentOption()?.tenor
            if(stackTenor != null){
                tenorCode = stackTenor.code
                tenorName = stackTenor.name
                tenorAmount = stackTenor.amountPayable
                tenorNumber = stackTenor.number
            }


            // A changed stack coupon takes the promotion id from the region fare; otherwise it
            // comes from the best fare.
            var unifiedPromotionId : String? = if(rideRequest.isChangedStackCoupon()){
                findingRegion?.regionFare?.unifiedPromotionId
            }else{
                findingRegion?.bestFare?.unifiedPromotionId
            }

            val ignoreInvalidStackPromotion = rideRequest.ignoreInvalidStackPromotion

            // Coins are sent only when BeOne is applied and the region has a BeOne fare. The
            // condition proves findingRegion non-null, which allows the plain access on the next
            // line.
            val beCoin : Double? = if(isAppliedBeOne && findingRegion?.fareBeOne != null){
                findingRegion.fareBeOne?.spendCoin
            }else{
                null
            }

            // The payment mode sent is the method's backend id (getOrdinal). Search sources and place ids are read
            // only for the first stop point and are null when there are no stops.
            val result = generalRepository.requestRide(
                pickUpLat,
                pickUpLong,
                isAppliedInsurance,
                maxSpeed,
                pickUpAddress.orEmpty(),
                pickUpNhaXeAddress.orEmpty(),
                pickUpName.orEmpty(),
                pickUpNhaXeId,
                currentLocation.latitude,
                currentLocation.longitude,
                dropOffNhaXeId.orEmpty(),
                destLat,
                destLng,
                destAddress.orEmpty(),
                destCode.orEmpty(),
                destName.orEmpty(),
                destNhaXeId,
                note,
                insuranceProviderId,
                insuranceFee,
                subscriptionProviderId,
                subscriptionCouponId,
                rideRequest.sessionId != null,
                fareFactorCustomer,
                fareFactorDriver,
                distance,
                eta,
                fareWithoutDiscount,
                fareWithDiscount,
                rideRequest.getPaymentOption().getOrdinal(),
                manualRide.orEmpty(),
                carIdRideRequest.orEmpty(),
                findingRegion?.vehicleType ?: 0,
                findingRegion?.reverseBid ?: 0,
                findingRegion?.regionId ?: 0,
                invoiceId.orEmpty(),
                purposeJson.orEmpty(),
                isOneWayOrRoundTrip,
                comingBackTime,
                waitingTime,
                stopPointRequests.orEmpty(),
                rideRequest.bookingEnums.flag,
                isBookForOther,
                bookForName,
                bookForPhone,
                tagName,
                inputDescription,
                rideRequest.scheduledTime,
                rideRequest.ignoreOverlapWarning,
                rideRequest.forceCancelOverlap,
                rideRequest.pretipAmount,
                isPayingForSelf,

                mapMetadataPickUp = rideRequest.getPickUpSearchResult()?.providerSource.orEmpty(),
                mapMetadataTransit = rideRequest.stopPoints.getOrNull(0)?.providerSource.orEmpty(),
                mapMetadataDropOff = rideRequest.getDropOffSearchResult()?.providerSource.orEmpty(),
                mapMetadataPolyline = sourcePolyline.orEmpty(),

                mapMetadataPickUpPlaceId = rideRequest.getPickUpSearchResult()?.placeId.orEmpty(),
                mapMetadataDropOffPlaceId = rideRequest.getDropOffSearchResult()?.placeId.orEmpty(),
                mapMetadataTransitPlaceId = rideRequest.stopPoints.getOrNull(0)?.placeId.orEmpty(),
                tenorCode = tenorCode.orEmpty(),
                tenorName = tenorName.orEmpty(),
                tenorAmountPayable = tenorAmount.orEmpty(),
                tenorNumber = tenorNumber,
                unifiedPromotionId = unifiedPromotionId.orEmpty(),
                ignoreInvalidStackPromotion = ignoreInvalidStackPromotion,
                spendCoin = beCoin
            )

            if(result is Result.Success){
                val rideRequestResponse = GsonUtils.fromJson(result.data,RequestRideResponse::class.java)

                // A reply without a session id is treated as a refusal and parsed again as
                // BaseModel to read its flag.
                if(rideRequestResponse?.sessionId == null){
                   val baseModel = GsonUtils.fromJson(result.data,BaseModel::class.java)
                   if(baseModel == null){
                       requestRideErrorLiveData.postValue(RequestRideError(ApiResponseFlags.INVALID_LOCAL.flag,"",""))

                       return@launchIoInViewModel
                   }

                    // Overlap warnings carry only the message from the first parse; the title is
                    // sent empty.
                    if(baseModel.flag == ApiResponseFlags.SCHEDULED_OVERLAPPING.flag || baseModel.flag == ApiResponseFlags.SERVICE_OVERLAP_WARNING.flag){
                        requestRideErrorLiveData.postValue(RequestRideError(baseModel.flag,"",rideRequestResponse?.message ?: ""))
                    }else if(baseModel.flag == ApiResponseFlags.SUGGEST_BOOK_FOR_OTHER.flag || baseModel.flag == ApiResponseFlags.CAN_NOT_USE_MULTIPLE_BOOKING.flag
                        || baseModel.flag == ApiResponseFlags.CAN_NOT_BOOK_FOR_OTHER.flag
                        || baseModel.flag == ApiResponseFlags.SHOW_MESSAGE.flag){
                        requestRideErrorLiveData.postValue(RequestRideError(baseModel.flag,rideRequestResponse?.title ?: "",rideRequestResponse?.message ?: ""))
                    }else if(baseModel.flag == ApiResponseFlags.USER_IN_DEBT.flag){
                        val paymentError = GsonUtils.fromJson(result.data,PaymentError::class.java)
                        requestRideErrorLiveData.postValue(RequestRideError(ApiResponseFlags.USER_IN_DEBT.flag,paymentError?.title ?: "",paymentError?.error ?: "",paymentError?.debt ?: 0L))
                    }else{
                        // Any other flag uses the BaseModel title and error text.
                        requestRideErrorLiveData.postValue(RequestRideError(baseModel.flag,baseModel.title ?: "",baseModel.error ?: ""))
                    }
                    return@launchIoInViewModel
                }else{
                    // On success, the mapped result is cached inside withMain and then posted.
                    // updateCancelInfo and the other update methods read this cache.
                    val requestRideResult = rideRequestResponse.toRequestRideResult()
                    withMain {
                        this@FindingDriverViewModel.requestRideResult = requestRideResult
                    }
                    requestRideResultLiveData.postValue(requestRideResult)
                }
            }else if(result is Result.Error){
                // Network failure maps to the local invalid flag with empty strings. Other Result
                // kinds post nothing.
                requestRideErrorLiveData.postValue(RequestRideError(ApiResponseFlags.INVALID_LOCAL.flag,"",""))
            }
        }
    }

    /**
     * Sends the chosen vehicle ids for a multi-vehicle dispatch, always counting loading, and
     * posts success or failure through the same result type.
     */
    fun submitBounceDispatch(sessionId : String,selectedVehicles : List<String>){
        launchIoInViewModel {
            incrementLoadingCount()

            val result = submitMultipleBounceUseCase(sessionId,selectedVehicles.map { it.toInt() })

            releaseLoadingCount()

            if(result is Result.Success){
                submitBounceDispatchLiveData.postValue(SubmitBounceDispatchResult(true,""))
            }else if(result is Result.Error){
                val exception = result.throwable

                // Only API errors pass their message to the screen; any other failure posts an
                // empty message.
                val errorMessage = if(exception is BeApiErrorException){
                    exception.message ?: ""
                }else{
                    ""
                }
                submitBounceDispatchLiveData.postValue(SubmitBounceDispatchResult(false,errorMessage))
            }
        }
    }

    /**
     * Replaces the alert section with one built from the cached dispatch fare.
     * fetchBounceDispatchFare must have succeeded first, or this does nothing.
     */
    fun updateBounceDispatchFare(){
        if(bounceDispatchFareResult == null){
            return
        }

        uiStateFlow.value = uiStateFlow.value.copy(
            alertMessageInfo = toBounceAlertInfo(bounceDispatchFareResult!!)
        )
    }

    /**
     * Changes only the shown flag of an existing alert. With no alert section, nothing happens.
     */
    fun setAlertMessageVisibility(isShow : Boolean){
        val alertMessageInfo = uiStateFlow.value.alertMessageInfo ?: return

        uiStateFlow.value = uiStateFlow.value.copy(
            alertMessageInfo = alertMessageInfo.copy(isShow = isShow)
        )
    }

    /**
     * Builds the dispatch section from the cached fare and the request. It does nothing before a
     * fare has been fetched.
     */
    fun updateBounceDispatchInfo(rideRequest: RideRequest){
        if(bounceDispatchFareResult == null){
            return
        }

        val findingDriverBounceInfo = toFindingDriverBounceInfo(bounceDispatchFareResult!!,rideRequest)
        uiStateFlow.value = uiStateFlow.value.copy(
            bounceInfo = findingDriverBounceInfo,
        )
    }

    /**
     * Marks the request cancellable exactly when the cached request reply has a non-empty session
     * id. It needs both a successful requestRide and an existing cancel section; otherwise nothing
     * changes.
     */
    fun updateCancelInfo(){
        if(requestRideResult == null){
            return
        }

        val cancelInfo = uiStateFlow.value.cancelInfo ?: return

        uiStateFlow.value = uiStateFlow.value.copy(
            cancelInfo = cancelInfo.copy(isCancellable = requestRideResult!!.sessionId.isNotEmpty()),
        )
    }

    /**
     * Fare and original fare each come from the status reply when present, then from the request
     * reply, and otherwise are -1. An existing payment section is required.
     */
    fun updatePaymentInfo(findingRegion : Region?){
        val fare = requestRideStatusResult?.fare ?: requestRideResult?.fare ?: -1L
        val originalFare = requestRideStatusResult?.originalFare ?: requestRideResult?.originalFare ?: -1L
        val paymentInfo = uiStateFlow.value.paymentInfo ?: return

        uiStateFlow.value = uiStateFlow.value.copy(
            paymentInfo = updateFindingDriverPaymentInfo(fare,originalFare,paymentInfo,findingRegion)
        )
    }

    /**
     * Pool values prefer the status reply, then the request reply, then false and an empty note.
     * This section is written even when it did not exist before.
     */
    fun updateStatusInfo(){
        uiStateFlow.value = uiStateFlow.value.copy(
            priceUpdateInfo = toFindingDriverPriceUpdateInfo(
                isPoolTrip = requestRideStatusResult?.isPoolTrip ?: (requestRideResult?.isPoolTrip ?: false),
                poolTripNote = requestRideStatusResult?.poolTripNote ?: (requestRideResult?.poolTripNote ?: "")
            )
        )
    }

    /**
     * Replaces the vehicle selection of an existing dispatch section. It does nothing when there
     * is none, so updateBounceDispatchInfo must run first.
     */
    fun updateBounceVehicles(vehicleIds: List<String>) {
        val bounceInfo = uiStateFlow.value.bounceInfo ?: return

        uiStateFlow.value = uiStateFlow.value.copy(
            bounceInfo = bounceInfo.copy(selectedVehicles = vehicleIds)
        )
    }

    /**
     * sheetInfo is used without a null check, so it is a non-null part of the state. The flag goes
     * to the first parameter of its copy.
     */
    fun setTopCollapsed(isCollapse : Boolean){
        uiStateFlow.value = uiStateFlow.value.copy(
            sheetInfo = uiStateFlow.value.sheetInfo.copy(isCollapse)
        )
    }

    /**
     * Requires the progress section from initFindingDriverState. Both steps are stored as given,
     * with no range check.
     */
    fun updateProgress(currentStep : Int,maxStep  : Int){
        val progressInfo = uiStateFlow.value.progressInfo ?: return

        uiStateFlow.value = uiStateFlow.value.copy(
            progressInfo = progressInfo.copy(findingProgressCurrentStep = currentStep,findingProgressMaxStep = maxStep)
        )
    }

    /**
     * Rebuilds the top section, taking each value from the status reply, then the request reply,
     * then a default. The route name stays null when neither reply has one, and the cached
     * dispatch fare is passed even when it is null.
     */
    fun updateRideInfo( context : Context,rideRequest: RideRequest,findingRegion: Region?){
        val waitingText = requestRideStatusResult?.waitingPaymentText ?: requestRideResult?.waitingPaymentText ?: ""
        val isPoolTrip = requestRideStatusResult?.isPoolTrip ?: requestRideResult?.isPoolTrip ?: false
        val poolTripStatus = requestRideStatusResult?.poolTripStatus ?: requestRideResult?.poolTripStatus ?: ""
        val routeName = requestRideStatusResult?.fixedRouteName ?: requestRideResult?.fixedRouteName

        uiStateFlow.value = uiStateFlow.value.copy(
            topInfo = toFindingDriverTopInfo(context,rideRequest,findingRegion,waitingText,routeName,isPoolTrip,poolTripStatus,bounceDispatchFareResult)
        )
    }

    /**
     * Waiting and priority sections are replaced together. The priority text comes from the stored
     * user data and is empty when there is none.
     */
    fun updateWaitingPriority() {
        val waitingInfo = FindingDriverWaitingInfo(requestRideStatusResult?.waitingMessage ?: (requestRideResult?.waitingMessage ?: ""))

        uiStateFlow.value = uiStateFlow.value.copy(
            waitingInfo = waitingInfo,
            priorityInfo = FindingDriverPriorityInfo(Data.getUserData()?.dispatchPriorityQueueText ?: "")
        )
    }

    /**
     * Rejects a driver by id and always counts loading. On success it posts back the isCancelled
     * argument, not a value from the server, so the caller decides what observers receive.
     */
    fun cancelBeNowRequest(driverId : String,isCancelled : Boolean = false){
        launchIoInViewModel {
            incrementLoadingCount()

            val result = rejectBeNowUseCase(driverId)

            releaseLoadingCount()

            if(result is Result.Success){
                cancelBeNowResultLiveData.postValue(isCancelled)
            }else if(result is Result.Error){
                val exception = result.throwable
                // API errors keep their code, title and message, using the local invalid flag when
                // the code is missing. Other failures post that flag with empty text.
                if(exception is BeApiErrorException){
                    val errorCode = exception.errorCode ?: ApiResponseFlags.INVALID_LOCAL.flag
                    val errorTitle = exception.errorTitle ?: ""
                    val errorMessage = exception.message ?: ""

                    cancelBeNowErrorLiveData.postValue(CancelBeNowError(errorCode,errorTitle,errorMessage))
                }else{
                    cancelBeNowErrorLiveData.postValue(CancelBeNowError(ApiResponseFlags.INVALID_LOCAL.flag,"",""))
                }
            }
        }
    }

    /**
     * Cancels the session with the given cancelBy value and posts the title and message from the
     * reply. The result's first field is true only when cancelBy equals "2".
     */
    fun cancelRequestRide(sessionId : String, cancelBy : String){
        launchIoInViewModel {
            incrementLoadingCount()

            val result = cancelRequestUseCase(sessionId,cancelBy)

            releaseLoadingCount()

            if(result is Result.Success){
                val cancelResult = result.data as xyz.be.transport.domain.entity.CancelRequestEntity

                cancelRideResultLiveData.postValue(CancelRideResult(cancelBy == "2",cancelResult.title,cancelResult.message))
            }else if(result is Result.Error){
                val exception = result.throwable

                // Error mapping matches cancelBeNowRequest: API error details when available,
                // otherwise the local invalid flag with empty text.
                if(exception is BeApiErrorException){
                    cancelRideErrorLiveData.postValue(CancelRideError(exception.errorCode ?: ApiResponseFlags.INVALID_LOCAL.flag,exception.errorTitle ?: "",exception.message ?: ""))
                }else{
                    cancelRideErrorLiveData.postValue(CancelRideError(ApiResponseFlags.INVALID_LOCAL.flag,"",""))
                }
            }
        }
    }
}
