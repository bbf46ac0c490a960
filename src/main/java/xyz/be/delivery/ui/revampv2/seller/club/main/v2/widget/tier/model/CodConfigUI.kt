/*
 * Holds one non-null Cod entry: its label, cap, icon and service type.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model

data class CodConfigUI(
    val label: String,
    val maxCod: Int,
    val serviceIcon: String,
    val serviceType: Int,
)
