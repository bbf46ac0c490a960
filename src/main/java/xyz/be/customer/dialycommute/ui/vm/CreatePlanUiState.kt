package xyz.be.customer.dialycommute.ui.vm

import xyz.be.core.data.models.dailycommute.WeekDay
import androidx.compose.ui.graphics.Color
import xyz.be.core.data.models.SearchResult

/**
 * Form state for a new commute plan: places, pickup time, date range, repeat days, payment,
 * invoice choice, plan messages and promo display. startDate and endDate default to the time each
 * instance is constructed.
 */
data class CreatePlanUiState(
    val pickup: SearchResult? = null,
    val dropoff: SearchResult? = null,
    val timePickup: Long? = null,
    val startDate: Long = System.currentTimeMillis(),
    val endDate: Long = System.currentTimeMillis(),
    val repeatDays: List<WeekDay> = emptyList(),
    val paymentName: String? = null,
    val paymentUrl: String? = null,
    val isExportInvoiceInformation: Boolean = false,
    val commutePlanMessage1: String = "",
    val commutePlanMessage2: String = "",
    val promoTitle: String? = null,
    val promoIcon: Int? = null,
    val promoTint: Color? = null
)
