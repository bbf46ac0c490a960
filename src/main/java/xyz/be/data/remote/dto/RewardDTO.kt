/*
 * Holds a reward's icon URL, description and budget type, all required.
 */
package xyz.be.data.remote.dto

data class RewardDTO(
    val iconUrl: String,
    val description: String,
    val budgetType: Int
)
