/*
 * Groups banner replies under a title. It is not a data class, so equality is by identity.
 */
package xyz.be.data.remote.dto

class FoodBannerSection(
    val groupTitle: String,
    private val isActive: Boolean,
    val items: List<FoodBannerItem>,
)
