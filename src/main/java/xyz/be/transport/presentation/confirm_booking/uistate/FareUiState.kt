/*
 * Gathers the fare confirmation screen's state into one immutable value: a loading flag,
 * bottom-sheet info that always has a value, and optional sections. Changes go through the data
 * class's copy, which yields a new state.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

/**
 * A bare FareUiState() has isLoadingFare false, a default FareBottomSheetInfo, and every other
 * section null until set.
 */
data class FareUiState(
    val isLoadingFare: Boolean = false,
    val bottomSheetInfo: FareBottomSheetInfo = FareBottomSheetInfo(),
    val addressInfo: FareAddressInfo? = null,
    val bookForOtherInfo: FareBookForOtherInfo? = null,
    val beFarSettingInfo: FareBeFarSettingInfo? = null,
    val insuranceInfo: FareInsuranceInfo? = null,
    val cancelFeeInfo: FareCancelFeeInfo? = null,
    val vehiclePricesInfo: FareVehiclePricesInfo? = null,
    val beOneInfo: FareBeOneInfo? = null,
    val paymentInfo: FarePaymentInfo? = null,
    val scheduleInfo: FareScheduleInfo? = null,
    val promotionInfo: FarePromotionInfo? = null,
    val moreOptionInfo: FareMoreOptionInfo? = null,
    val beNowInfo: FareBeNowInfo? = null,
    val confirmBookInfo: FareConfirmBookInfo? = null,
    val beNowDriverInfo: FareBeNowDriverInfo? = null
)
