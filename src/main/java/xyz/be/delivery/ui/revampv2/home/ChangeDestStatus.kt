/*
 * Outcome of changing the drop-off during a trip: the changed drop-off as the backend confirmed
 * it, or the error message and code.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.model.ChangedDropOffInfoV2

sealed class ChangeDestStatus {
    data class Success(val data: ChangedDropOffInfoV2) : ChangeDestStatus()
    data class Error(val errorMsg: String, val errorCode: String) : ChangeDestStatus()
}
