/*
 * Collects a driver's name, images, rating, vaccine item, achievement grid and customer feedback;
 * only gridAchievement is non-null, and its untyped items need casts.
 */
package xyz.be.domain.entity

data class DriverAchievementEntity(
    val driverName: String?,
    val driverImage: String?,
    val backgroundImage: String?,
    val rating: ItemAchievementEntity?,
    val driverVaccineCondition: ItemAchievementEntity?,
    val gridAchievement: List<Any>,
    val feedbackFromCustomer: FeedbackFromCustomerEntity?
)
