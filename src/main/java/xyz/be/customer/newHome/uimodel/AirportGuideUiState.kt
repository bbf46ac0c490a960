/*
 * Immutable display data for an airport guide card, plus a tracking place id.
 */
package xyz.be.customer.newHome.uimodel

data class AirportGuideUiState(
    val backgroundImageUrl: String,
    val title: String,
    val subTitle: String,
    val placeIdForTracking: String,
)
