/*
 * Driver-info state: either still loading or holding the loaded item.
 */
package xyz.be.delivery.ui.placing.model

sealed interface DriverInfoStatus {

    object Loading : DriverInfoStatus

    data class Success(val data: DriverInfoItem) : DriverInfoStatus
}
