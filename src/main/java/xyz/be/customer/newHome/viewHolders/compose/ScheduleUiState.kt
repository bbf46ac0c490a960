/*
 * Holds the data one schedule card displays; vehicleInfo is nullable, so callers must handle a
 * schedule without vehicle details.
 */
package xyz.be.customer.newHome.viewHolders.compose

data class ScheduleUiState(val imageUrl: String,
                           val title: String,
                           val status: String,
                           val vehicleInfo: VehicleInfo?,
                           val isShowArrow: Boolean) {

	/**
	 * Plate and brand are grouped together, so vehicle details are either complete or absent.
	 */
	data class VehicleInfo(val plate: String,
	                       val brand: String)
}
