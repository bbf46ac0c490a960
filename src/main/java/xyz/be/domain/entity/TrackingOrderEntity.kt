/*
 * Carries an order's tracking display: status texts, colour, icon, timing strings, and batch and
 * multi-stop flags; every field is nullable.
 */
package xyz.be.domain.entity

data class TrackingOrderEntity(
    val isBatchMode: Boolean?,
    val statusText: String?,
    val etaStatusText: String?,
    val description: String?,
    val descriptionColor: String?,
    val icon: String?,
    val dodoStartedAt: String?,
    val scheduleFromTime: String?,
    val scheduleToTime: String?,
    val deliveryTime: String?,
    val isMultipleStop: Boolean?
)
