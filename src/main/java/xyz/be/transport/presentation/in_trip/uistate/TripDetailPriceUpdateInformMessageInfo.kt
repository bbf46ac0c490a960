package xyz.be.transport.presentation.in_trip.uistate

/**
 * 요금 변경 안내 메세지 UIState
 */
data class TripDetailPriceUpdateInformMessageInfo(
    val isShow: Boolean,
    val poolTripNote: String
)
