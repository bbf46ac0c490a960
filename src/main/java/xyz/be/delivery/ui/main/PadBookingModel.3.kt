/*
 * Holds the state of a delivery booking screen: a current request and a list of requests in
 * LiveData, plus the flows and states the screen reads. toAllDetailsRequest turns a
 * DeliveryRequest into an AllDetailsRequestV2 payload and relies on buildRequestKeyValues to
 * flatten its goods classification. The payment helpers each launch a coroutine on the IO
 * dispatcher and set one ShowOtpState value on getLoadState(). syncRequestsFromList clears
 * currentRequest, rewrites the first list entry and then rebuilds currentRequest, so observers
 * briefly see null.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import xyz.be.core.ui.core.viewmodel.launchSafe
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.data.remote.dto.DeepLinkInfo
import xyz.be.data.remote.request.AllDetailsRequestV2
import xyz.be.data.remote.request.RequestKeyValue
import xyz.be.delivery.ui.main.revamp.StateHolder
import xyz.be.delivery.ui.main.revamp.booking.model.ShowOtpState
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.SubmitKey
import xyz.be.utils.CriteriaCollector

class PadBookingModel : ViewModel(), StateHolder {
    private var selectedServiceId: Int?
    private var isTopUpWalletDisplayed: Boolean
    private var currentJob: Job?
    private var bulkyMarked: Boolean
    private val bookingFlow: Flow<*>
    private val bookingState: StateFlow<*>
    private val bookingManager: Lazy<*>
    private val fare: Lazy<*>
    private val selectedRequest: LiveData<*>
    private val uiState: MutableStateFlow<*>
    private val _eventFlow: MutableSharedFlow<*>
    private val _effectFlow: MutableSharedFlow<*>
    private val eventFlow: SharedFlow<*>
    private val effectFlow: SharedFlow<*>
    private val currentRequest: MutableLiveData<DeliveryRequest?>
    private val requestList: MutableLiveData<ArrayList<DeliveryRequest>?>
    private val isSubmitting: MutableLiveData<Boolean?>
    private val isFormValid: LiveData<Boolean?>
    private val step: MutableLiveData<*>
    private val screenState: StateFlow<*>
    private val paymentState: MutableStateFlow<*>
    private val pickupState: MutableStateFlow<*>
    private val feeState: MutableStateFlow<*>
    private val summaryState: StateFlow<*>

    /**
     * A null isFormValid blocks submission, but a null isSubmitting does not, because only true
     * counts as submitting.
     */
    private fun canSubmit(): Boolean =
        isSubmitting.value != true && isFormValid.value == true

    /**
     * The map is handed to PaymentOTPVerification without changes.
     */
    private fun showFlutterOtp(data: HashMap<String, Any>) = viewModelScope.launch(Dispatchers.IO) {
        getLoadState().value = ShowOtpState.PaymentOTPVerification(data)
    }

    /**
     * Arguments are positional, so their order must match the AllDetailsRequestV2 constructor.
     * Null name and phone become empty strings. A themeId of "7" becomes 7, and a non-numeric one
     * such as "x" becomes null.
     */
    private fun toAllDetailsRequest(newFlag: DeliveryRequest): AllDetailsRequestV2 {
        val criteriaResults: List<RequestKeyValue> = buildRequestKeyValues(deliver = newFlag)
        return AllDetailsRequestV2(
            criteriaResults,
            newFlag.address,
            newFlag.address.shortenAddress(),
            newFlag.addressLabelV2,
            newFlag.latitude,
            newFlag.longitude,
            newFlag.cod,
            newFlag.name.orEmpty(),
            newFlag.phoneNo.orEmpty(),
            newFlag.notes,
            newFlag.isAnonymous,
            newFlag.giftNote,
            newFlag.themeId?.toIntOrNull(),
            newFlag.isGift,
            newFlag.isBulkyPackage,
            newFlag.useSmsService,
            newFlag.floor,
            newFlag.useDoorToDoorService,
            newFlag.isRoundTrip
        )
    }

    /**
     * Only switches the fare builder to loading and computes nothing here.
     */
    private fun recalculateFare() {
        getFareBuilder().showLoading()
    }

    private fun showMomoRequest(deepLinkInfo: DeepLinkInfo) = viewModelScope.launch(Dispatchers.IO) {
        getLoadState().value = ShowOtpState.MomoRequesting(deepLinkInfo, true)
    }

    /**
     * A null url or token is sent as an empty string, while orderIds is passed through unchanged.
     */
    private fun showOtp(url: String?, token: String?, orderIds: List<String>) =
        viewModelScope.launch(Dispatchers.IO) {
            getLoadState().value =
                ShowOtpState.RequireData(
                    url ?: "",
                    token ?: "",
                    orderIds,
                )
        }

    /**
     * Builds one key/value entry per goods type from the selected items. For the category type,
     * the free-text other details are mapped to the keys of the matching "high_value" sub-values.
     */
    private fun buildRequestKeyValues(deliver: DeliveryRequest): List<RequestKeyValue> {
        // A null classification gives an empty list, so the request carries no criteria.
        return (deliver.commodityClassification ?: emptyList()).map { type ->
            val selectedKeys = type.values.filter { it.selected }.map { it.key }
            // Other details are attached only to the category entry, and only when the free text
            // is non-empty.
            val hasOtherDetail = CriteriaCollector.create()
                .add(type.submit_key == SubmitKey.CATEGORY.key)
                .add(!deliver.goodsTypeOtherDetail.isNullOrEmpty())
                .isSatisfied()
            var otherDetail: String? = null
            if (hasOtherDetail) {
                // For example, "Phone, Laptop" becomes ["Phone", "Laptop"]. Each item is swapped
                // for the key of the high_value sub-value whose value matches it, and unmatched
                // items are kept as typed. The result is joined with ", ". If there is no
                // high_value entry, every item is kept verbatim.
                val details = deliver.goodsTypeOtherDetail?.split(",")?.map { it.trim() }
                val subValues = type.values.firstOrNull { it.key == "high_value" }?.subValues
                val detailKeys = details?.map { detail ->
                    subValues?.firstOrNull { it.value == detail }?.key ?: detail
                }
                otherDetail = detailKeys?.joinToString(", ")
            }
            RequestKeyValue(type.submit_key, selectedKeys.joinToString(":::"), otherDetail)
        }
    }

    private fun showVnpayQrVerify(
        qrImageUrl: String, amount: String, orderId: String,
        transactionId: String, orderCode: Int, vnpayQrDeeplink: String
    ) = viewModelScope.launch(Dispatchers.IO) {
        getLoadState().value =
            ShowOtpState.VnpayQrVerification(
                qrImageUrl,
                amount,
                orderId,
                transactionId,
                orderCode,
                vnpayQrDeeplink,
            )
    }

    /**
     * The work runs through launchSafe rather than a plain launch.
     */
    private fun markAsReadBulky(list: List<*>) = launchSafe {
        markAsReadBulkyBlock(list)
    }

    private fun setBulkyMarked() {

        // Only ever set to true here.
        bulkyMarked = true
    }

    /**
     * Swaps location and contact details between the current request and the first entry
     * of the request list.
     */
    private fun syncRequestsFromList() {
        // Both values are read before currentRequest is cleared, because the swap needs the
        // original values.
        val popupState = currentRequest.value
        val listViewState = requestList.value

        val firstRequest = listViewState?.getOrNull(0)
        // The copy is taken before the list is rewritten, so currentRequest later receives the
        // first entry's original location and contact.
        val movedOption = firstRequest?.copy()

        // The request stays null if either side is missing, because the rebuild below needs both
        // movedOption and popupState.
        currentRequest.value = null

        // COD and goods are kept on the list entry only when the current request had an address,
        // and are otherwise reset to 0 and null.
        if (popupState != null && listViewState != null && firstRequest != null) {
            listViewState[0] = firstRequest.copy(
                latitude = popupState.latitude,
                longitude = popupState.longitude,
                address = popupState.address,
                addressName = popupState.addressName,
                addressLabel = popupState.addressLabel,
                name = popupState.name,
                phoneNo = popupState.phoneNo,
                cod = if (popupState.hasAddress) firstRequest.cod else 0,
                commodityClassification = if (popupState.hasAddress) firstRequest.commodityClassification else null,
                floor = popupState.floor
            )
            // The same list instance is reassigned so that LiveData notifies observers of the
            // in-place change.
            requestList.value = listViewState
        }

        if (movedOption != null && popupState != null) {
            // The rebuilt current request always drops COD and goods, whatever the first entry
            // held.
            currentRequest.value = popupState.copy(
                latitude = movedOption.latitude,
                longitude = movedOption.longitude,
                address = movedOption.address,
                addressName = movedOption.addressName,
                addressLabel = movedOption.addressLabel,
                name = movedOption.name,
                phoneNo = movedOption.phoneNo,
                cod = 0,
                commodityClassification = null,
                floor = movedOption.floor
            )
        }
    }
}
