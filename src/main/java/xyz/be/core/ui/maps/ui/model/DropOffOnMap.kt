/*
 * Value object for one drop-off, holding its id, optional coordinates, status, priority, name and
 * info flag.
 */
package xyz.be.core.ui.maps.ui.model

data class DropOffOnMap(
    val deliveryId: Long?,
    val latitude: Double?,
    val longitude: Double?,
    val status: Int?,
    val priority: Int?,
    val name: String,
    val showInfo: Int
)
