/*
 * Holds a driver's achievement summary for an order; every field, even list elements, may be null.
 */
package xyz.be.domain.entity

data class DriverAchievementOrderEntity(
	val backgroundImage: String?,
	val driverImage: String?,
	val driverName: String?,
	val feedbackFromCustomer: FeedbackFromCustomerOrderEntity?,
	val gridAchievement: List<GridAchievementOrderEntity?>?,
	val ranking: RankingOrderEntity?,
	val rating: RatingOrderEntity?
)
