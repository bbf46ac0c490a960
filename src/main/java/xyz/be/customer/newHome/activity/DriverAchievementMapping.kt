/*
 * Converts the domain DriverAchievementEntity tree into the screen's DriverAchievement model. The
 * public entry point delegates to private mappers, nested feedback and lists are mapped
 * recursively, and every item becomes an ItemAchievement.
 */
package xyz.be.customer.newHome.activity

import xyz.be.customer.newHome.model.DriverAchievement
import xyz.be.customer.newHome.model.FeedbackFromCustomer
import xyz.be.customer.newHome.model.ItemAchievement
import xyz.be.domain.entity.DriverAchievementEntity
import xyz.be.domain.entity.FeedbackFromCustomerEntity
import xyz.be.domain.entity.ItemAchievementEntity

internal fun DriverAchievementEntity.toDriverAchievement(): DriverAchievement {
    return mapDriverAchievement()
}

/**
 * The optional parts (vaccine condition, feedback and rating) stay null when the entity lacks
 * them, while gridAchievement is always mapped element by element.
 */
private fun DriverAchievementEntity.mapDriverAchievement(): DriverAchievement {
    return DriverAchievement(
        driverName = driverName,
        driverImage = driverImage,
        backgroundImage = backgroundImage,
        driverVaccineCondition = driverVaccineCondition?.mapItemAchievement(),
        feedbackFromCustomer = feedbackFromCustomer?.mapFeedbackFromCustomer(),
        gridAchievement = gridAchievement.filterIsInstance<ItemAchievementEntity>().mapItemAchievements(),
        rating = rating?.mapItemAchievement()
    )
}

private fun FeedbackFromCustomerEntity.mapFeedbackFromCustomer(): FeedbackFromCustomer {
    return FeedbackFromCustomer(
        highlightedTitle = highlightedTitle,
        listAchievement = listAchievement.mapItemAchievements()
    )
}

private fun List<ItemAchievementEntity>.mapItemAchievements(): List<ItemAchievement> {
    return map { it.mapItemAchievement() }
}

/**
 * Only colour, icon, message and title are copied; type, column and sessionState keep the model's
 * defaults, and the activity later sets type and column.
 */
private fun ItemAchievementEntity.mapItemAchievement(): ItemAchievement {
    return ItemAchievement(
        backgroundColor = backgroundColor,
        iconUrl = iconUrl,
        message = message,
        title = title
    )
}
