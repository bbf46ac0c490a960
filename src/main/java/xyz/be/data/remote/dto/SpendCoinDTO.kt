package xyz.be.data.remote.dto

/**
 * Holds one coin-spending entry; unlike the other DTOs, every field is non-null.
 */
data class SpendCoinDTO(
    val isEnable: Boolean,
    val icon: String,
    val content: String,
    val deepLink: String,
    val subService: Int,
    val spendCoin: Int,
    val type: Int,
)
