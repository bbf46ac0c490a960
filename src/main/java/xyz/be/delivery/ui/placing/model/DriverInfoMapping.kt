/*
 * Turns a driver's achievement block from the order detail into the driver card item: name,
 * photo, rating, rank badge and the customers' achievements.
 */
package xyz.be.delivery.ui.placing.model

import xyz.be.model.remote.response.DriverAchievementV2

/**
 * Missing texts become empty strings and missing achievements an empty list; the vehicle fields
 * and the actions are filled in later from the vehicle info.
 */
fun DriverAchievementV2.toDriverInfoItem(): DriverInfoItem = DriverInfoItem(
    driverName = driverName.orEmpty(),
    driverImage = driverImage.orEmpty(),
    driverRating = rating?.title.orEmpty(),
    driverRatingIcon = rating?.iconUrl.orEmpty(),
    driverRankIcon = ranking?.iconUrl.orEmpty(),
    achievements = feedbackFromCustomer?.listAchievement?.filterNotNull().orEmpty(),
)
