/*
 * Recording is pending, ready, or blocked by a failed face check.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate

sealed interface RecordVideoStatus {
    object Pending: RecordVideoStatus
    object Ready: RecordVideoStatus
    data class Error(val data: FaceStatus.Error) : RecordVideoStatus
}
