package xyz.be.delivery.ui.revampv2.home.ui.model

// ─── SenderInfo — sender details ──────────────────────────────────────────────
data class SenderInfo(
    val latitude: Double,
    val longitude: Double,
    val address: String,
    val addressName: String?,
    val addressLabel: String?,
    val source: String?,
    val userName: String,
    val userPhone: String
)
