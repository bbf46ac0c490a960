/*
 * Describes an order's tracking state: status and ETA texts, a coloured description, an icon,
 * batch and multi-stop flags, and timings kept as strings.
 */
package xyz.be.data.remote.dto

data class TrackingOrderDTO(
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
    val isMultipleStop: Boolean?,
)
