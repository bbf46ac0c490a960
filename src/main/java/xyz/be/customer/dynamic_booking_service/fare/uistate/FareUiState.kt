/*
 * Combines the fare screen state into one immutable value, defaulting to not loading with a
 * zero-offset sheet.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

/**
 * Each section stays null until supplied, so readers must handle absent content, prices, payment,
 * promotion or option.
 */
data class FareUiState(
    val isLoadingFare: Boolean = false,
    val bottomSheetInfo : FareBottomSheetInfo = FareBottomSheetInfo(),
    val content: FareContent? = null,
    val vehiclePricesInfo: FareVehiclePricesInfo? = null,
    val paymentInfo: FarePaymentInfo? = null,
    val promotionInfo: FarePromotionInfo? = null,
    val optionInfo: FareOptionInfo? = null,
)
