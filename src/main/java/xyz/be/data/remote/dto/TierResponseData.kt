/*
 * One seller-club tier: its rank, texts, the requisite to reach it, its condition and icons.
 */
package xyz.be.data.remote.dto

data class TierResponseData(
    val rankName: String,
    val rankId: Int,
    val tierDescription: String,
    val tierProgress: String,
    val tierRequistite: String,
    val condition: String,
    val iconUrl: String,
    val tierIcon: String
)
