/*
 * Parcelable holder for a driver's images and name, plus optional feedback, ranking and rating,
 * where every field may be null.
 */
package xyz.be.model.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DriverAchievementV2(
    val backgroundImage: String?,
    val driverImage: String?,
    val driverName: String?,
    val feedbackFromCustomer: FeedbackFromCustomerV2?,
    val ranking: RankingV2?,
    val rating: RatingV2?,
) : Parcelable
