/*
 * Titled group of food banner items; as a plain class, it is compared by reference.
 */
package xyz.be.domain.entity

class FoodBannerSectionEntity(
    val groupTitle: String,
    val items: List<FoodBannerItemEntity>
)
