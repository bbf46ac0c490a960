/*
 * Nullable settings: a label, a maxCod limit, a TierServiceIcon and a service type.
 */
package xyz.be.data.remote.dto

data class TierCodConfig(
    val label: String?,
    val maxCod: Int?,
    val serviceIcon: TierServiceIcon?,
    val serviceType: Int?
)
