/*
 * Groups the trip-detail UI state into one immutable value made of independent optional sections,
 * each with its own info type, so a change produces a new state value instead of editing the old
 * one.
 */
package xyz.be.transport.presentation.in_trip.uistate

/**
 * Every section defaults to null, so TripDetailUiState() has no sections set. copy(someInfo = x)
 * replaces one section and keeps the others. Data-class equality compares all twenty-four
 * sections.
 */
data class TripDetailUiState(
    val bottomSheetInfo: TripDetailBottomSheetInfo? = null,
    val toolBarInfo: TripDetailToolBarInfo? = null,
    val topActionInfo: TripDetailTopActionInfo? = null,
    val offlineAlertInfo: TripDetailOfflineAlertInfo? = null,
    val driverStatusInfo: TripDetailDriverStatusInfo? = null,
    val findingAnotherCustomerInfo: TripDetailFindingAnotherCustomerInfo? = null,
    val guidelineInfo: TripDetailGuidelineInfo? = null,
    val driverInfo: TripDetailDriverInfo? = null,
    val vehicleUpgradeInfo: TripDetailVehicleUpgradeInfo? = null,
    val dailyCommuteSuggestInfo: TripDetailDailyCommuteSuggestInfo? = null,
    val ratingInfo: TripDetailRatingInfo? = null,
    val tipInfo: TripDetailTipInfo? = null,
    val subscriptionInfo: TripDetailSubscriptionInfo? = null,
    val subscriptionAddOnInfo: TripDetailSubscriptionAddOnInfo? = null,
    val preferRestaurantInfo: TripDetailPreferRestaurantInfo? = null,
    val priceUpdateInformMessageInfo: TripDetailPriceUpdateInformMessageInfo? = null,
    val paymentInfo: TripDetailPaymentInfo? = null,
    val rideInfo: TripDetailRideInfo? = null,
    val eInvoiceInfo: TripDetailEInvoiceInfo? = null,
    val insuranceInfo: TripDetailInsuranceInfo? = null,
    val contractInfo: TripDetailContractInfo? = null,
    val serviceNoteInfo: TripDetailServiceNoteInfo? = null,
    val bannerInfo: TripDetailBannerInfo? = null,
    val cancelInfo: TripDetailCancelInfo? = null,
)
