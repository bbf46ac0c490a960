/*
 * States passed through BookingSharing: a floor result with its response code, a chosen COD
 * amount, or a close signal.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode

sealed interface BookingSharingState {
    data class ShareFloor(val data: String, val code: FloorResponseCode) : BookingSharingState
    data class ShareCod(val cod: Int) : BookingSharingState
    object Close : BookingSharingState
}
