/*
 * Represents a delivery note's state: nothing loaded, or note data plus a toast choice.
 */
package xyz.be.delivery.ui.main

import xyz.be.model.NoteDelivery

sealed class NoteDeliveryStatus {
    object None: NoteDeliveryStatus()
    /**
     * showToast defaults to true, so pass false for a silent update.
     */
    data class Success(val data: NoteDelivery, val showToast: Boolean = true): NoteDeliveryStatus()
}
