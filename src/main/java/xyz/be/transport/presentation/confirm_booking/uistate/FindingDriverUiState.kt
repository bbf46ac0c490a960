/*
 * Bundles per-section info objects into one immutable data class, so updates make new copies that
 * compare by value.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverUiState(
    val sheetInfo: FindingDriverSheetInfo = FindingDriverSheetInfo(false),
    val alertMessageInfo: FindingDriverAlertMessageInfo? = null,
    val topInfo: FindingDriverTopInfo? = null,
    val progressInfo: FindingDriverProgressInfo? = null,
    val waitingInfo: FindingDriverWaitingInfo? = null,
    val priorityInfo: FindingDriverPriorityInfo? = null,
    val bounceInfo: FindingDriverBounceInfo? = null,
    val addressInfo: FindingDriverAddressInfo? = null,
    val priceUpdateInfo: FindingDriverPriceUpdateInfo? = null,
    val paymentInfo: FindingDriverPaymentInfo? = null,
    val cancelInfo: FindingDriverCancelInfo? = null,
)
